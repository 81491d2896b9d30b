package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by the salog menu item.
 */

class SalogMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>SalogMenuItem</code> with the given label and
     * frame.
     */

    SalogMenuItem(TreeItemViewFrame frame, String label) {

	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {
	// Delegates to the frame, which does the launching.
	frame.launchSalog();
    }
}
