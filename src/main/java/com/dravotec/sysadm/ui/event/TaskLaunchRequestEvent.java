package com.dravotec.sysadm.ui.event;

import com.dravotec.sysadm.ui.TaskLoader;

import java.util.EventObject;
import java.util.Vector;

/**
 * A request to launch a task, with the items it should work on (its operands), if any.
 */
public class TaskLaunchRequestEvent extends EventObject {

    private final TaskLoader _taskLoader;
    private final Vector _operands;

    public TaskLaunchRequestEvent(Object source, TaskLoader taskLoader) {
        this(source, taskLoader, null, null);
    }

    /**
     * @param operands the ItemIds of the task's operands, or null.
     * @param unused always null in this program.
     */
    public TaskLaunchRequestEvent(Object source, TaskLoader taskLoader, Vector operands,
                                  Object unused) {
        super(source);
        _taskLoader = taskLoader;
        _operands = operands;
    }

    public TaskLoader getTaskLoader() {
        return _taskLoader;
    }

    /**
     * @return the ItemIds of the task's operands, or null.
     */
    public Vector getOperands() {
        return _operands;
    }
}
