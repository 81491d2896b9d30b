package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by the new frame menu item.
 */

class NewFrameMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final TreeItemViewFrame frame;

    /**
     * Creates a new <code>NewFrameMenuItem</code> with the given label and
     * frame.
     */

    NewFrameMenuItem(TreeItemViewFrame frame, String label) {

	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {
	// Creates a new frame from this one without cloneStateFrom and without centering, which is
	// unlike the clone item.
	frame.getNewFrame(frame).setVisible(true);
    }
}
