package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

/**
 * A ResultListener to intercept a successful operation and replace the
 * placeholder first entry of the Task menus with the actual Task entries.
 */

class TaskMenuReadyListener implements ResultListener {

    private final TreeItemViewFrame frame;
    
    TaskMenuReadyListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    /**
     * Must succeed at most once per frame: every call removes index 0 from both menus, and a
     * second run would drop a real task entry.
     */
    public void succeeded(ResultEvent ev) {

	// remove the placeholder entries

	frame._taskMenu.remove(0);
	frame._popup.remove(0);

	// populate the JMenu objects

	frame._taskMenuHelper.populateMenu(frame._taskMenu);
	frame._taskMenuHelper.populateMenu(frame._popup);

	// Set only after both menus are populated.
	frame._taskMenuReady = true;
    }

    public void failed(ResultEvent ev) {
    }
}
