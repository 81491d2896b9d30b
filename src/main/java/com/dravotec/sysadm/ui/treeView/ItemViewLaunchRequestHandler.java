package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.BoundingScreen;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.util.Log;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

class ItemViewLaunchRequestHandler implements ItemViewLaunchRequestListener {

    /** Interprets the given event and launches an appropriate IVF. */

    public void itemViewLaunchRequested(ItemViewLaunchRequestEvent ev) {

	String catSelector = ev.getCategorySelector();
	String itemSelector = ev.getItemSelector();
	TreeItemViewFrame targetFrame = null;
	boolean createFlag = true;
	// An itemSelector of null makes this a category-level request; the ItemId still pairs both
	// selectors for the item search below.
	ItemId itemId = new ItemId(ev.getCategorySelector(),
				   ev.getItemSelector());

	// Phase #1: look for a frame showing this category

	if (itemSelector == null) {
	    // A category-only request reuses the first client registered for catSelector, and no new
	    // frame is created.
	    Vector frames = TreeItemViewFrame._hc.getClients(catSelector);

	    if (frames != null && frames.size() > 0) {
		targetFrame = (TreeItemViewFrame)
		    ((HostContext.Client) frames.elementAt(0)).getFrame();
		createFlag = false;
	    }
	}
	
	// Phase #2: look for a frame showing this item, searching
	// each client list from its end

	if (targetFrame == null) {
	    Enumeration e = TreeItemViewFrame._hc.getAllClients().elements();

	    // The break below leaves only the inner loop; createFlag is what stops the outer one.
	    while (createFlag == true && e.hasMoreElements()) {
		Vector clients = (Vector) e.nextElement();

		// If no frame shows the item, targetFrame ends as the last TreeItemViewFrame examined and
		// serves as the template for the new frame.
		for (int i = clients.size() - 1; i >= 0; i--) {
		    Frame client =
			((HostContext.Client) clients.elementAt(i)).getFrame();

		    if (client instanceof TreeItemViewFrame) {
			targetFrame = (TreeItemViewFrame) client;

			if (targetFrame.isShowingItem(itemId)) {
			    createFlag = false;
			    break;
			}
		    }
		}
	    }
	}

	// Phase #3: launch a new IVF, if necessary

	Log.assertTrue(targetFrame != null, "could not find a client Frame");

	if (createFlag == true) {
	    // The new frame is derived from the template frame, then told to show the requested item.
	    targetFrame = targetFrame.getNewFrame(targetFrame);
            targetFrame._panel.showItem(itemId);
	}

	// Phase #4: if the BS has been specified, center
	// the frame; then show it

	if (BoundingScreen.getBoundingScreenSet() == true)
	    targetFrame.setLocation(
		BoundingScreen.getCenterLocation(targetFrame.getSize()));

	targetFrame.setVisible(true);
    }
}
