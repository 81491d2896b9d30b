package com.dravotec.sysadm.ui;

/**
 * The places where an item is rendered.
 */
public class GenericItemRenderer {

    /** An item shown as a node of a tree. */
    public static final int TREE_NODE = 0;
}
