package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;
import com.dravotec.sysadm.ui.taskData.TaskDataEvent;

class OperatingSystemBinder extends TaskDataBinder {
    private final MainTaskPage page;

    OperatingSystemBinder(MainTaskPage page) {
        this.page = page;
    }

    public void taskDataChanged(TaskDataEvent e) {
        TaskData taskData = e.getTaskData();

        String operatingSystem = taskData.getString(e.getName());

        // If the operating system is IRIX or Linux, enable the server and admin choices.
        if (operatingSystem.equals("IRIX") ||
        		operatingSystem.equals("Linux32")||
                operatingSystem.equals("Linux64")) {
            // Default to the server function
            taskData.setLong("nodeFunction", 0);
            page.task._adminButton.setEnabled(true);
            page.task._serverButton.setEnabled(true);
        }
        else {
            // Force client only function
            taskData.setLong("nodeFunction", 2);
            page.task._adminButton.setEnabled(false);
            page.task._serverButton.setEnabled(false);
        }
    }
}
