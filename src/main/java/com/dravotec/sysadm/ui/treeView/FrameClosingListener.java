package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.HostContext;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A window close disposes only this frame while other tree-view frames remain. Otherwise it takes
 * the quit path.
 */
class FrameClosingListener extends WindowAdapter {

    private final TreeItemViewFrame frame;

    FrameClosingListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    public void windowClosing(WindowEvent we) {

	// frame.handleQuit() expects its single argument to be
	// false if the Quit event is dispatched from the system

	int frameCount = 0;

	for (Enumeration e =
	    TreeItemViewFrame._hc.getAllClients().elements();
	    e.hasMoreElements(); ) {
	    Vector v = (Vector) e.nextElement();

	    for (int i = 0; i < v.size(); i++) {
		HostContext.Client client = (HostContext.Client) v.elementAt(i);

		// Counts the clients of the other TreeItemViewFrames.
		if (client.getFrame() != frame &&
		    client.getFrame() instanceof TreeItemViewFrame)
		    frameCount++;
	    }
	}

	// Any counted client means another frame remains, so the application keeps running after
	// this frame is disposed.
	if (frameCount > 0)
	    frame.dispose();
	else
	    frame.handleQuit(false);
    }

    public void windowClosed(WindowEvent we) {
	// Unregisters itself so the closed frame keeps no reference to this listener.
	frame.removeWindowListener(this);
    }
}
