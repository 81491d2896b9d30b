package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The behavior invoked by the close menu item.
 */

class CloseMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>CloseMenuItem</code> with the given label and frame.
     */

    CloseMenuItem(TreeItemViewFrame frame, String label) {

	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {

	// Sends a synthetic WINDOW_CLOSING event, so a menu close takes the same listener path as
	// closing the window itself.
	frame.dispatchEvent(
	    new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }
}
