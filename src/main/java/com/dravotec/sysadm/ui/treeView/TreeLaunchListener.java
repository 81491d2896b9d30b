/*
 * Marks the frame's UI context busy with a result listener that opens a new frame at the requested
 * path.
 */
package com.dravotec.sysadm.ui.treeView;

import javax.swing.tree.TreePath;

class TreeLaunchListener implements RTree.TreeLaunchRequestListener {

    final TreeItemViewFrame frame;

    TreeLaunchListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    public void treeLaunchRequested(RTree tree, TreePath tp) {
	frame._uic.busy(new TreeLaunchResultListener(this, tp));
    }
}
