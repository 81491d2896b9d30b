package com.dravotec.sysadm.ui.taskData;

/**
 * Hears the changes of a task-data key; the binders of a widget keep the widget and the key in
 * step. A change is told through both forms of taskDataChanged.
 */
public class TaskDataBinder {

    public TaskDataBinder() {
    }

    public void taskDataChanged(String key, TaskData taskData) {
    }

    public void taskDataChanged(TaskDataEvent e) {
    }

    /**
     * Called when the binder is added for the key: tells it the key's value, if any.
     */
    void bind(String key, TaskData taskData) {
        if (taskData.getAttr(key) != null) {
            changed(key, taskData);
        }
    }

    final void changed(String key, TaskData taskData) {
        taskDataChanged(key, taskData);
        taskDataChanged(new TaskDataEvent(taskData, key));
    }
}
