package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.GlobItemTester;

/**
 * A tree model that supplies its own tester for the Find field.
 */
public interface GlobbableTreeModel {

    GlobItemTester getGlobItemTester();
}
