package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by the quit menu item.
 */

class QuitMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final TreeItemViewFrame frame;

    /**
     * Creates a new <code>QuitMenuItem</code> with the given label and frame.
     */

    QuitMenuItem(TreeItemViewFrame frame, String label) {

	// TreeMenuItem is an inner class of TreeItemViewFrame, so its constructor needs this frame as
	// the enclosing instance.
	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {

	// handleQuit() expects its single argument to be true if
	// the Quit event is dispatched from the menu item

	frame.handleQuit(true);
    }
}
