/*
 * Reacts to changes of nodeFunction. It derives the _NODE_IS_CISCLIENT flag and _CELL_WEIGHT from
 * the function, then shows the required node ID field for client-only nodes or when the task
 * requires an ID, and otherwise shows the optional one.
 */
package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;
import com.dravotec.sysadm.ui.taskData.TaskDataEvent;

class NodeFunctionBinder extends TaskDataBinder {
    private final MainTaskPage page;

    NodeFunctionBinder(MainTaskPage page) {
        this.page = page;
    }

    public void taskDataChanged(TaskDataEvent e) {
        TaskData taskData = e.getTaskData();

        // The value is read under the event's key name, which is nodeFunction where MainTaskPage
        // registers this binder.
        long nodeFunction = taskData.getLong(e.getName());

        // For example, function 2 sets the client flag true and a cell weight of 0, while function
        // 0 sets the flag false and a weight of 1.
        taskData.setBoolean("_NODE_IS_CISCLIENT", (nodeFunction == 2));

        // Server nodes get a cell weight of 1, all others 0.
        taskData.setLong("_CELL_WEIGHT", (nodeFunction == 0) ? 1:0);

        // show/hide appropriate NodeID field based on node function
        boolean isRequired = page.task._requireNodeID;
        // Client-only nodes always need an ID. Other functions fall back to the task-wide setting.
        if (nodeFunction == 2) {
            isRequired = true;
        }
        page.task._requiredNodeIdField.setVisible(isRequired);
        page.task._optionalNodeIdField.setVisible(!isRequired);
        // The parent is validated again so the layout picks up the swapped visibility.
        page.task._requiredNodeIdField.getParent().validate();
    }
}
