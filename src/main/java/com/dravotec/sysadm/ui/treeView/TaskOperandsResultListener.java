package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.TaskFrame;
import com.dravotec.sysadm.ui.TaskLoader;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Vector;

class TaskOperandsResultListener implements ResultListener {

    private final TaskLoader taskLoader;
    private final TaskOperandsLaunchHandler listener;
    
    TaskOperandsResultListener(TaskOperandsLaunchHandler listener,
	TaskLoader taskLoader) {

	this.listener = listener;
	this.taskLoader = taskLoader;
    }

    /**
     * The accepted operands become the launched task's operands.
     */
    public void succeeded(ResultEvent ev) {

	// The result is expected to be the Vector of accepted operands.
	Vector v = (Vector) ev.getResult();

	TaskFrame.launchTaskFrame(

	    new TaskLaunchRequestEvent(
		listener.frame, taskLoader, v, null),

	    new UIContext(), 0,
	    
	    // launch listener for new TaskFrame
	    
	    TreeItemViewFrame._taskLaunchListener,
	    
	    // launch listener for new ItemViewFrame from the new TaskFrame
	    
	    TreeItemViewFrame._ivLaunchListener);
    }

    /**
     * The task is still launched after a failure, but with null operands instead of the selection.
     */
    public void failed(ResultEvent ev) {

	TaskFrame.launchTaskFrame(

	    new TaskLaunchRequestEvent(
		listener.frame, taskLoader, null, null),

	    new UIContext(), 0,
	    
	    // launch listener for new TaskFrame
	    
	    TreeItemViewFrame._taskLaunchListener,
	    
	    // launch listener for new ItemViewFrame from the new TaskFrame
	    
	    TreeItemViewFrame._ivLaunchListener);
    }
}
