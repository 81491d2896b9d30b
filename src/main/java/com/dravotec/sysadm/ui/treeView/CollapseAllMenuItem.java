package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by the "Collapse All" menu item.
 */

class CollapseAllMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final TreeItemViewFrame frame;

    /**
     * Creates a new <code>CollapseAllMenuItem</code> with the given label and
     * frame.
     */

    CollapseAllMenuItem(TreeItemViewFrame frame, String label) {

	// Qualified super call: the frame is the enclosing instance of the inner TreeMenuItem
	// superclass.
	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {
	// Acts only on this frame's tree.
	frame._panel.getTreeViewPanel().getRTree().collapseAll();
    }
}
