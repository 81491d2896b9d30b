package com.dravotec.sysadm.ui.taskData;

import com.dravotec.sysadm.util.ResultListener;

/**
 * Checks task data; fails with a reason for the user.
 */
public interface TaskDataVerifier {

    /**
     * @param target the task data being checked.
     */
    void dataOK(Object target, ResultListener listener);
}
