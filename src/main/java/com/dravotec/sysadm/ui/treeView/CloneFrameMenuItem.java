package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.BoundingScreen;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by the clone frame menu item.
 */

class CloneFrameMenuItem extends TreeItemViewFrame.TreeMenuItem{

    private final TreeItemViewFrame frame;

    /**
     * Creates a new <code>CloneFrameMenuItem</code> with the given label and
     * frame.
     */

    CloneFrameMenuItem(TreeItemViewFrame frame, String label) {

	frame.super(label);
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {

	// The new frame is based on this frame and then takes its state.
	TreeItemViewFrame targetFrame = frame.getNewFrame(frame);

	targetFrame.cloneStateFrom(frame);

	// if the BS has been specified, center the frame

	if (BoundingScreen.getBoundingScreenSet() == true) {
	    // The center is computed from the frame's size at this point, so this runs after
	    // cloneStateFrom and before setVisible.
	    targetFrame.setLocation(
		BoundingScreen.getCenterLocation(targetFrame.getSize()));
	}

	targetFrame.setVisible(true);
    }
}
