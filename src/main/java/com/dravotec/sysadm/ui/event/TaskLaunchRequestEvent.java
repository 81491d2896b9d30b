package com.dravotec.sysadm.ui.event;

import com.dravotec.sysadm.ui.TaskLoader;

import java.util.EventObject;
import java.util.Vector;

/**
 * A request to launch a task.
 */
public class TaskLaunchRequestEvent extends EventObject {

    private final TaskLoader _taskLoader;

    public TaskLaunchRequestEvent(Object source, TaskLoader taskLoader) {
        this(source, taskLoader, null, null);
    }

    /**
     * @param operands the ItemIds of the task's operands, or null; the task frame does not
     *        take them.
     * @param unused always null in this program.
     */
    public TaskLaunchRequestEvent(Object source, TaskLoader taskLoader, Vector operands,
                                  Object unused) {
        super(source);
        _taskLoader = taskLoader;
    }

    public TaskLoader getTaskLoader() {
        return _taskLoader;
    }
}
