/*
 * Builds the single page of the switch wizard. It binds the host name field to _SWITCH_HOSTNAME_,
 * asks the task to add its other switch fields, and registers verifiers for the host name, user
 * name and password. Each verifier fails at once on an empty value. Otherwise it passes an
 * argument string containing the current host name and the credentials checked so far, beginning
 * with "-f -a -s", to task.verifyData.
 */
package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.FilteredTextField;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.taskData.StringJTextComponentBinder;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

class FormPage extends TaskPage {
    final ResourceStack rs;
    final DefineSwitchTask task;

    FormPage(DefineSwitchTask task, ResourceStack rs, String page) {
        super(rs, page);
        this.task = task;
        // The field comes from the task, so the rs constructor parameter is used only by the
        // superclass.
        this.rs = task._rs;
    }

    public void createUI() {
        super.createUI();

        FilteredTextField hostnameField =
            new FilteredTextField(rs.getInt(DefineSwitchTask.CLASS_NAME + ".hostname.length"));
        addTaskComponent(
                         hostnameField,
                         DefineSwitchTask.CLASS_NAME + ".hostname");

        task._taskData.addTaskDataBinder(
                                         "_SWITCH_HOSTNAME_",
                                         new StringJTextComponentBinder(hostnameField));

        // Add verifier for the switch hostname.
        // This checks that all information about the switch is valid.
        task._taskContext.appendTaskDataVerifier(
                                                 "_SWITCH_HOSTNAME_",
                                                 new TaskDataVerifier () {
                                                     public void dataOK(final Object o,
                                                                        final ResultListener listener) {
                                                         // An empty host name fails with a ResultEvent that
                                                         // has no reason set, and verifyData is skipped.
                                                         if (task._taskData.getString("_SWITCH_HOSTNAME_").length() > 0){
                                                             final String args = "-f -a -s" +" "+ task._taskData.getString("_SWITCH_HOSTNAME_");
                                                             // The host name alone is checked here, without a
                                                             // user name or password.
                                                             task.verifyData(args,task,listener,o);
                                                         }else
                                                             listener.failed(new ResultEvent(task));
                                                     }
                                                 });

        // Add all of the data fields for the switch
        task.addSwitchFields(this);

        task._taskContext.appendTaskDataVerifier(
                                                 "_SWITCH_USERNAME_",
                                                 new TaskDataVerifier () {
                                                     public void dataOK(final Object o,
                                                                        final ResultListener listener) {
                                                         // The user name check also sends the current host
                                                         // name, so it depends on _SWITCH_HOSTNAME_ already
                                                         // holding a value.
                                                         if (task._taskData.getString("_SWITCH_USERNAME_").length() > 0){
                                                             final String args = "-f -a -s" +" "+ task._taskData.getString("_SWITCH_HOSTNAME_")+
                                                                 " -u " + task._taskData.getString("_SWITCH_USERNAME_");
                                                             task.verifyData(args,task,listener,o);
                                                         }else
                                                             listener.failed(new ResultEvent(task));

                                                     }
                                                 });

        // Add verifier for the switch password.
        // This checks that all information about the switch is valid.
        task._taskContext.appendTaskDataVerifier(
                                                 "_SWITCH_PASSWORD_",
                                                 new TaskDataVerifier () {
                                                     public void dataOK(final Object o,
                                                                        final ResultListener listener) {
                                                         // The password check sends the host name, user name
                                                         // and password together, so the last verifier checks
                                                         // all three values at once.
                                                         if (task._taskData.getString("_SWITCH_PASSWORD_").length() > 0){
                                                             final String args = "-f -a -s" +" "+ task._taskData.getString("_SWITCH_HOSTNAME_") +
                                                                 " -u " +" "+ task._taskData.getString("_SWITCH_USERNAME_") +
                                                                 " -p " +" "+ task._taskData.getString("_SWITCH_PASSWORD_");
                                                             task.verifyData(args,task,listener,o);
                                                         }else
                                                             listener.failed(new ResultEvent(task));
                                                     }
                                                 });

    }
}
