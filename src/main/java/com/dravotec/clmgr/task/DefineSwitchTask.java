/*
 * Defines a switch through a one-page wizard. The constructor seeds a default user name, password
 * and mask, and FormPage binds and checks the fields. On completion, ok builds a command line from
 * the switch task data and runs it through the privileged "hafence" command against the switch
 * category.
 */
package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.ResultViewPanel;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class DefineSwitchTask extends AbstractSwitchTask {

    // CLASS_NAME is used as the prefix of this class's resource keys.
    static String CLASS_NAME = "DefineSwitchTask";

    /**
     * @param t The task context.
     */
    public DefineSwitchTask(TaskContext t) {
        // These defaults fill _SWITCH_USERNAME_, _SWITCH_PASSWORD_ and _SWITCH_MASK_ before
        // FormPage creates its fields.
        super(t);

        _taskData.setString("_SWITCH_USERNAME_", "admin");
        _taskData.setString("_SWITCH_PASSWORD_", "password");
        _taskData.setString("_SWITCH_MASK_", "0");
    }

    /**
     * Register the wizard pages for the "Define Switch" task.
     */
    public void registerPages() {

        appendPage(new FormPage(this, _rs, "Form"));
    }

    /**
     * This method is called when the wizard completes. It executes the action.
     */
    public void ok() {
        if (Log.isLevelOn(Log.DEBUG))
            Log.debug(CLASS_NAME, "ok: "+_taskData.toString());

        // Flags are added in a fixed order: -a, -s, -u, -p and then -m, each value following its
        // flag.
        StringBuffer args = new StringBuffer("-a");

        args.append(" ");
        args.append("-s");
        args.append(_taskData.getString("_SWITCH_HOSTNAME_"));

        args.append(" ");
        args.append("-u");
        args.append(" ");
        args.append(_taskData.getString("_SWITCH_USERNAME_"));

        args.append(" ");
        args.append("-p");
        args.append(" ");
        // The password's start and end offsets are recorded so the debug copy can overwrite
        // exactly that span. For example, if "pw" starts at offset 30, the span [30, 32) is
        // replaced by "****" whatever the password's length.
        int passwordStart = args.length();
        args.append(_taskData.getString("_SWITCH_PASSWORD_"));
        int passwordEnd = args.length();

        args.append(" ");
        args.append("-m");
        args.append(" ");
        args.append(_taskData.getString("_SWITCH_MASK_"));

        if (Log.isLevelOn(Log.DEBUG)) {
            // Keep the password out of the log
            StringBuffer logArgs = new StringBuffer(args.toString());
            logArgs.replace(passwordStart, passwordEnd, "****");
            Log.debug(CLASS_NAME, "ok:"+logArgs.toString());
        }

        // The final argument is passed through unchanged. The returned stream is not written to,
        // only closed.
        OutputStream rpOut = runPriv(
                                     "hafence",
                                     args.toString(),
                                     _switchCategory,
                                     this,
                                     1);

        try {
            // A failure while closing is only logged at debug level and does not change the task's
            // outcome.
            rpOut.close();
        }
        catch(IOException ioe) {
            Log.debug(CLASS_NAME, "ok: Error when closing runPriv output stream.");
        }
    }

    public ResultViewPanel createResultViewPanel() {
        return null;
    }
}
