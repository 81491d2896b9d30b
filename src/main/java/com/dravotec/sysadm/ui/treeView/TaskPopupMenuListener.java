/*
 * Asks the frame to update its Task entries each time the popup menu is about to appear.
 */
package com.dravotec.sysadm.ui.treeView;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class TaskPopupMenuListener implements PopupMenuListener {

    private final TreeItemViewFrame frame;
    
    TaskPopupMenuListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	frame.updateTaskMenu();
    }

    /**
     * Hiding or canceling the popup needs no update.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

    }

    public void popupMenuCanceled(PopupMenuEvent e) {

    }
}
