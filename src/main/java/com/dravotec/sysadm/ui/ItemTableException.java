package com.dravotec.sysadm.ui;

/**
 * An item table could not be built from its resources.
 */
public class ItemTableException extends Exception {

    public ItemTableException(String msg) {
        super(msg);
    }
}
