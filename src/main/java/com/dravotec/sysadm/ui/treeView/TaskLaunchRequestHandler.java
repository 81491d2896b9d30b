package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.TaskFrame;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;

class TaskLaunchRequestHandler implements TaskLaunchRequestListener {

    /**
     * Creates a new <code>TaskLaunchRequestHandler</code> that will
     * use the launch listeners of <code>TreeItemViewFrame</code>.
     */

    TaskLaunchRequestHandler () { }

    /**
     * Launches a task in a new <code>TaskFrame</code>.
     * 
     * @param ev   the launch request event
     */

    public void taskLaunchRequested(TaskLaunchRequestEvent ev) {

	// Each task gets its own new UIContext. The shared static listeners make frames launched from
	// the new TaskFrame go through the same tree-view handlers.
	TaskFrame.launchTaskFrame(ev, new UIContext(), 0,
	
	    // launch listener for new TaskFrame
	    
	    TreeItemViewFrame._taskLaunchListener,
	    
	    // launch listener for new ItemViewFrame from the new TaskFrame
	    
	    TreeItemViewFrame._ivLaunchListener);
    }
}
