package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.text.MessageFormat;

/**
 * Checks the fields of a SystemControllerPanel: when a system controller is to be set
 * (_set_sys_ctrl), its owner and device must be given.
 */
class SystemControllerVerifier implements TaskDataVerifier {

    private final TaskContext _tc;
    private final String _labelKey;

    /**
     * @param labelKey the resource key of the name of what needs the controller, for messages.
     */
    SystemControllerVerifier(HostContext hc, boolean isCXFS, boolean sysCtrlTypeExists,
                             boolean partitionIDExists, TaskContext tc, String labelKey) {
        _tc = tc;
        _labelKey = labelKey;
    }

    public void dataOK(Object target, ResultListener listener) {
        TaskData td = _tc.getTaskData();
        String error = !td.getBoolean("_set_sys_ctrl") ? null
            : td.getString("_SYSTEM_CONTROLLER_OWNER").trim().length() == 0 ? "Error.noSysCtrlOwner"
            : td.getString("_SYSTEM_CONTROLLER_DEVICE").trim().length() == 0 ? "Error.noSysCtrlDevice"
            : null;
        ResultEvent e = new ResultEvent(_tc.getTask());
        if (error == null) {
            listener.succeeded(e);
        } else {
            e.setReason(MessageFormat.format(_tc.getResourceStack().getString(error),
                                             _tc.getResourceStack().getString(_labelKey)));
            listener.failed(e);
        }
    }
}
