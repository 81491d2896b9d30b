/*
 * Answers a task launch request by checking whether the task accepts the frame's selected items as
 * operands.
 */
package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.TaskLoader;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;

class TaskOperandsLaunchHandler implements TaskLaunchRequestListener {

    final TreeItemViewFrame frame;
    
    TaskOperandsLaunchHandler(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    /**
     * Handles a launch request.
     */

    public void taskLaunchRequested(TaskLaunchRequestEvent ev) {

	TaskLoader taskLoader = ev.getTaskLoader();

	// The result listener opens the task frame with the result's items on success, or with no
	// operands on failure.
	taskLoader.acceptsAsOperands(
	    frame._taskMenuHelper.getSelectedItems(),
	    new TaskOperandsResultListener(this, taskLoader));
    }
}
