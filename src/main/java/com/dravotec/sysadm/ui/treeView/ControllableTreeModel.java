package com.dravotec.sysadm.ui.treeView;

/**
 * A tree model that shows the items of some categories and can tell how big it is.
 */
public interface ControllableTreeModel {

    /** @return the number of nodes, the root included. */
    int getNumNodes();

    /** @return the names of the categories whose items the tree may show. */
    String[] getPossibleCategories();

    /** Stops following the categories; the model is not used afterwards. */
    void dispose();
}
