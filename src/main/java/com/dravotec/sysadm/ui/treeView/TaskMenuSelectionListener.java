/*
 * Keeps a frame's Task menu current by asking the frame to update it each time the menu is
 * selected.
 */
package com.dravotec.sysadm.ui.treeView;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class TaskMenuSelectionListener implements MenuListener {

    private final TreeItemViewFrame frame;
    
    TaskMenuSelectionListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    public void menuSelected(MenuEvent e) {
	frame.updateTaskMenu();
    }

    /**
     * Deselecting or canceling the menu needs no update.
     */
    public void menuDeselected(MenuEvent e) {

    }

    public void menuCanceled(MenuEvent e) {

    }
}
