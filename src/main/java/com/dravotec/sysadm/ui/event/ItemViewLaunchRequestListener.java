package com.dravotec.sysadm.ui.event;

/**
 * Hears requests to show an item in an item view.
 */
public interface ItemViewLaunchRequestListener {

    void itemViewLaunchRequested(ItemViewLaunchRequestEvent e);
}
