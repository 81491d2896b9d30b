package com.dravotec.sysadm.ui.taskData;

import java.util.EventObject;

/**
 * The change of a task-data key.
 */
public class TaskDataEvent extends EventObject {

    private final String _name;

    public TaskDataEvent(TaskData taskData, String name) {
        super(taskData);
        _name = name;
    }

    public TaskData getTaskData() {
        return (TaskData) getSource();
    }

    /**
     * @return the key that changed.
     */
    public String getName() {
        return _name;
    }
}
