/*
 * Opens a new frame that copies the launching frame's state and selects the requested path, then
 * ends the busy state that TreeLaunchListener started.
 */
package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import javax.swing.tree.TreePath;

class TreeLaunchResultListener implements ResultListener {

    private final TreePath path;
    private final TreeLaunchListener listener;
    
    TreeLaunchResultListener(TreeLaunchListener listener, TreePath path) {
	this.listener = listener;
	this.path = path;
    }

    public void succeeded(ResultEvent ev) {
	TreeItemViewFrame newFrame = 
	    listener.frame.getNewFrame(listener.frame);

	newFrame.cloneStateFrom(listener.frame);
	// The path was captured from the launching frame's tree and is applied to the new frame's own
	// tree.
	newFrame._panel.getTreeViewPanel().getRTree().setSelectionPath(path);
	newFrame.setVisible(true);
	listener.frame._uic.notBusy();
    }

    public void failed(ResultEvent ev) {
    }
}
