package com.dravotec.sysadm.ui.event;

/**
 * Hears requests to launch a task.
 */
public interface TaskLaunchRequestListener {

    void taskLaunchRequested(TaskLaunchRequestEvent e);
}
