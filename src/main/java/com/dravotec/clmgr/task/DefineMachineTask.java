/*
 * Defines a new cluster machine through a wizard. The constructor seeds the task data and
 * registers verifiers for the host name, the node ID, the system controller keys and the whole
 * form. registerPages adds the main page and a port page. The port page enables its system
 * controller fields only when the last whole-form check found _set_sys_ctrl set.
 * verifyPrereqsAfterCheckPrivs runs first. If the local host is not yet a node, it stores the
 * server's host name in _LOCALHOST, and MainTaskPage then shows that host name as fixed text
 * instead of an editable field.
 */
package com.dravotec.clmgr.task;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.clmgr.CommonVerifier;
import com.dravotec.sysadm.ui.IntegerTextField;
import com.dravotec.sysadm.ui.InternalTaskPage;
import com.dravotec.sysadm.ui.RRadioButton;
import com.dravotec.sysadm.ui.ResultViewPanel;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ProcessEvent;
import com.dravotec.sysadm.util.ProcessListener;
import com.dravotec.sysadm.util.ProcessWatcher;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Task used to define a machine.
 */
public class DefineMachineTask extends AbstractMachineTask
        implements ClusterConstants {
    private static final String CLASS_NAME = "DefineMachineTask";

    /**
     * The node ID fields.
     */
    protected IntegerTextField _optionalNodeIdField, _requiredNodeIdField;
    /**
     * Created by MainTaskPage only when _isCXFS is set, and enabled or disabled by
     * OperatingSystemBinder. They stay null otherwise.
     */
    protected RRadioButton _adminButton, _serverButton;

    /**
     * List of task data attributes allowed in a copy task.
     */
    private static final String [] _myCopyAttrs = {
        "_NODE_IS_CELLULAR",
        "_NODE_IS_FAILSAFE",
        "_CREATE",
        "_MACHINE",
        "_HOSTNAME",
        "_OPERATING_SYSTEM",
    };

    /**
     * @param t The task context.
     */
    public DefineMachineTask(TaskContext t) {
        // _myCopyAttrs names the task data keys carried over when this task is copied. The true
        // argument is passed through to AbstractMachineTask unchanged.
        super(t, true, _myCopyAttrs);
        _taskData.setString("_CREATE", "true");
        // Exactly one of the two node type flags is set, chosen by whether this is a CXFS cluster.
        if (_isCXFS)
            _taskData.setBoolean("_NODE_IS_CELLULAR", true);
        else
            _taskData.setBoolean("_NODE_IS_FAILSAFE", true);
         // An empty _LOCALHOST makes MainTaskPage show an editable host name field. Only the
         // failure path of verifyPrereqsAfterCheckPrivs fills it in.
         _taskData.setString("_LOCALHOST", ""); //Initialization
        _taskContext.appendTaskDataVerifier("_HOSTNAME",new TaskDataVerifier() {
            public void dataOK(Object taskdata, ResultListener listener) {
                // Leading and trailing blanks are ignored, so a host name of only spaces counts as
                // missing.
                String hostname =
                    _taskData.getString("_HOSTNAME").trim();
                ResultEvent event = new ResultEvent(DefineMachineTask.this);
                 if (hostname.length() == 0){
                  event.setReason(_rs.getString("Error.missingNetInt"));
                  listener.failed(event);
                  return;
                }else if (hostname.length() > 255){
                    event.setReason(MessageFormat.format(
                    		_rs.getString("Error.tooLong"),
                             _rs.getString("MainPage.hostnameLabel.label")));                           
                    listener.failed(event);
                    return;
                  }
                listener.succeeded(event);
              }
            });

        // -1 stands for "no node ID entered". Both checks in the verifier below treat that value
        // specially.
        _taskData.setLong("_NODEID", -1);
        _taskContext.appendTaskDataVerifier(
                "_NODEID",
                new TaskDataVerifier() {
                    public void dataOK(
                            Object taskData,
                            ResultListener listener) {
                        final ResultEvent event = new ResultEvent(DefineMachineTask.this);
                        final long nodeId = _taskData.getLong("_NODEID");
                        // The requirement starts from the task-wide _requireNodeID setting and can
                        // only be raised to true below, never lowered.
                        boolean nodeIdRequired = _requireNodeID;

                        // A node ID is always required for operating systems other
                        // than IRIX and Linux, and for client-only nodes.
                        final String operatingSystem =
                            _taskData.getString("_OPERATING_SYSTEM");
                        if (operatingSystem.equals("IRIX") ||
                        		operatingSystem.equals("Linux32")||
                        		operatingSystem.equals("Linux64")){
                            // This is reached only for IRIX, Linux32 and Linux64. Any other
                            // operating system value makes the ID required whatever the node
                            // function.
                            final long nodeFunction = _taskData.getLong("nodeFunction");
                            if (nodeFunction == 2){ // 2 is client-only
                                nodeIdRequired = true;
                            }
                          }else
                              nodeIdRequired = true;
                        // The range check runs before the missing check, and -1 is exempt from it.
                        // For example, 0 or 40000 fails with the bounds message, while -1 falls
                        // through to the required test.
                        if (-1 != nodeId && (nodeId < 1 || nodeId > 32767)) {
                            event.setReason(MessageFormat.format(
                                                _rs.getString("Error.nodeIdBounds"),
                                                String.valueOf(1),
                                                String.valueOf(32767)));
                            listener.failed(event);
                        }
                        else if (nodeIdRequired && (-1 == nodeId)) {
                            event.setReason(MessageFormat.format(
                                                _rs.getString("Error.nodeIdMissing"),
                                                String.valueOf(1),
                                                String.valueOf(32767)));
                            listener.failed(event);
                        }
                        else {
                            Log.trace(CLASS_NAME, "Get machine item.");
                            // The ID is checked asynchronously against the machine category.
                            // Finding an item that already has this _NODEID counts as a
                            // verification failure, and not finding one counts as success, so the
                            // listener results are inverted.
                            _machineCategory.containsItem(
                                    new ResultListener () {
                                        public void succeeded(ResultEvent e) {
                                            ResultEvent avail = new ResultEvent(DefineMachineTask.this);
                                            Log.trace(CLASS_NAME, "Entered id " + nodeId);
                                            avail.setReason(MessageFormat.format(
                                                                _rs.getString("Error.nodeIdExists"),
                                                                String.valueOf(nodeId)));
                                            listener.failed(avail);
                                        }
                                        public void failed(ResultEvent e) {
                                            listener.succeeded(new ResultEvent(DefineMachineTask.this));
                                        }
                                    },
                                    new Attribute("_NODEID", nodeId),
                                    null);
                        }
                    }
                }
            );


        // The system controller's owner and device, checked as the port page checks them, so
        // that OK refuses them even when that page was never shown.
        _taskData.setString("_SYSTEM_CONTROLLER_OWNER", "");
        _taskData.setString("_SYSTEM_CONTROLLER_DEVICE", "");
        // One verifier instance is shared by the owner and device keys. Both start as empty
        // strings, so they are defined before any check reads them.
        TaskDataVerifier sysCtrlVerifier = new SystemControllerVerifier(_hc, _isCXFS,
            _sysCtrlTypeExists, _partitionIDExists, _taskContext, "PortPage.resetActionLabel.label");
        _taskContext.appendTaskDataVerifier("_SYSTEM_CONTROLLER_OWNER", sysCtrlVerifier);
        _taskContext.appendTaskDataVerifier("_SYSTEM_CONTROLLER_DEVICE", sysCtrlVerifier);

        // Runs when all task data is checked. It verifies the same keys as the main page, plus the
        // controller keys when _set_sys_ctrl is true, and records that choice in _sendPortPage for
        // the port page to read.
        _taskContext.appendTaskDataVerifier("TaskContext.allDataVerifier",
                                            new TaskDataVerifier() {
                                                public void dataOK(Object taskData,
                                                                   ResultListener listener) {
                                                    Vector vec = new Vector();
                                                    vec.addElement("_MACHINE");
                                                    vec.addElement("_HOSTNAME");
                                                    // The cell weight is checked only in CXFS mode,
                                                    // matching NodeFunctionBinder, which sets
                                                    // _CELL_WEIGHT from the node function.
                                                    if (_isCXFS)
                                                        vec.addElement("_CELL_WEIGHT");
                                                    vec.addElement("_IPADDR_");
                                                    vec.addElement("_NUM_CTRLNETS");
                                                    vec.addElement("_NODEID");
                                                    if (_partitionIDExists) {
                                                        vec.addElement("_PARTITIONID");
                                                    }
                                                    // If the flag is false, _sendPortPage is reset, so
                                                    // the port page disables its controller fields the
                                                    // next time it builds its UI.
                                                    if (_taskData.getBoolean("_set_sys_ctrl")) {
                                                        vec.addElement("_SYSTEM_CONTROLLER_OWNER");
                                                        vec.addElement("_SYSTEM_CONTROLLER_DEVICE");
                                                        _sendPortPage = true;
                                                    }
                                                    else
                                                        _sendPortPage = false;
                                                    // The keys are passed to _taskContext.dataOK in the
                                                    // order added here.
                                                    String[] keys = new String[vec.size()];
                                                    vec.copyInto(keys);
                                                    _taskContext.dataOK(keys, taskData, listener);
                                                }
                                            });



    }


    // Make a first attempt at generating a machine name from the
    // host name.

    /**
         * This class gets the focus from the hostname, and then
         * suggest a machineName form the hostname. If the hostname
         * does not start with a digit, it is automatically copied
         * to the machine name field, but it won't override already edited data
         *
     */
    class HostnameFocusListener implements FocusListener{
         public void focusGained(FocusEvent event){
         }
         /**
          * Temporary focus loss, such as switching windows, is ignored. Only moving to another
          * component triggers a suggestion.
          */
         public void focusLost(FocusEvent event){
             //Don't suggest a machine name if we're just loosing focus temporary.
             if (!event.isTemporary())
                 suggestMachine();

         }
     }

    /**
     * Fills _MACHINE from the host name only while _MACHINE is empty, so a name the user typed is
     * never replaced. It is called on host name focus loss and from MainTaskPage when the host
     * name is fixed.
     */
    final void suggestMachine() {
        // Only suggest a machine name if the user has not
        // entered one yet
        if (_taskData.getString("_MACHINE").equals("")) {
            // StringTokenizer skips empty tokens, so any token returned is non-empty and charAt(0)
            // below is always in range. A host name that is empty or all dots yields no token and
            // no suggestion.
            StringTokenizer tokens = new StringTokenizer(_taskData.getString("_HOSTNAME"), ".");
            if (tokens.hasMoreTokens()) {
                String s = tokens.nextToken();

                if (!Character.isDigit(s.charAt(0)))
                    _taskData.setString("_MACHINE", s);
            }
        }
    }

    /**
     * Register the wizard pages for the "Define Machine" task.
     */
    public void registerPages() {
        ResourceStack rs = _rs;

        // The same ResourceStack is passed both as the parent and as the page's own resources.
        TaskPage mainPage = new MainTaskPage(this, rs, "MainPage", rs);
        // Checks the same keys as the whole-form verifier except the system controller keys, so
        // the main page can be left before the port page is filled in.
        mainPage.setVerifier(new TaskDataVerifier() {
                public void dataOK(Object taskData, ResultListener listener) {
                    Vector vec = new Vector();
                    vec.addElement("_MACHINE");
                    vec.addElement("_HOSTNAME");
                    if (_isCXFS)
                        vec.addElement("_CELL_WEIGHT");
                    vec.addElement("_IPADDR_");
                    vec.addElement("_NUM_CTRLNETS");
                    vec.addElement("_NODEID");
                    if (_partitionIDExists) {
                        vec.addElement("_PARTITIONID");
                    }
                    String[] keys = new String[vec.size()];
                    vec.copyInto(keys);
                    _taskContext.dataOK(keys, taskData, listener);
                }
            });


        appendPage(mainPage);

        // The port page is built in an anonymous subclass so that createUI can use this task's
        // fields and the final rs.
        maybeAppendPage(new InternalTaskPage(rs, "PortPage") {
            public void createUI() {
                super.createUI();

                // System controller settings
                int sysCtrlMaxChars = rs.getInt("PortPage.portLength");

                // An empty or null owner counts as no existing controller name, which keeps the
                // panel editable even if the read-only flag is set.
                boolean systemControllerNameExists;

                String sysCtrlName = _taskData.getString("_SYSTEM_CONTROLLER_OWNER");

                // See if a SystemController name has been defined
                if (sysCtrlName == null ||
                    sysCtrlName.length() == 0) {
                    systemControllerNameExists = false;
                }
                else {
                    systemControllerNameExists = true;
                }

                SystemControllerPanel sysCtrlPanel =
                    new SystemControllerPanel(_hc,
                                              this,
                                              sysCtrlMaxChars,
                                              _isCXFS,
                                              _sysCtrlTypeExists,
                                              _partitionIDExists,
                                              _taskContext,
                                              "MainPage.resetOrFailActionLabel.label");

                // The system controller panel is the page's content; disabling below only changes
                // the _sysCtrlEnabled state.
                add(sysCtrlPanel);

                boolean editable = true;


                // The panel is not editable if an existing system controller
                // name is read-only.
                if (systemControllerNameExists &&
                    _taskData.getBoolean("_SYSTEM_CONTROLLER_READONLY")) {
                    // The fields are locked only when a controller name exists and that existing
                    // name is marked read-only.
                    editable = false;
                }

                // Add the system controller listeners even if the panel is uneditable.
                addSystemControllerListeners(this);

                // The panel is enabled only if the last whole-form check saw _set_sys_ctrl and the
                // name is editable; all other cases disable it.
                if (_sendPortPage && editable) {
                    enableSystemController();
                }
                else
                    disableSystemController();
                // A page-level verifier is registered in addition to the two key verifiers set up
                // in the constructor.
                _taskContext.appendTaskDataVerifier(TaskContext.THIS_PAGE,
                                                    new SystemControllerVerifier(
                                                            _hc,
                                                            _isCXFS,
                                                            _sysCtrlTypeExists,
                                                            _partitionIDExists,
                                                            _taskContext,
                                                            "PortPage.resetActionLabel.label"));
            }
            // Sets the enabled flag before logData, so the log shows the enabled state.
            private void enableSystemController() {
                _sysCtrlEnabled = true;
                logData();
            }

            private void disableSystemController() {
                _sysCtrlEnabled = false;
            }

        });
    }

    public void verifyPrereqsAfterCheckPrivs(
                                             final ResultListener listener) {

        Log.trace(CLASS_NAME, "Running verifyPrereqsAfterCheckPrivs.");
        // The machine name is read before verifyLocalhostIsNode runs and written back on success.
        final String currMachine = _taskData.getString("_MACHINE");
        CommonVerifier.verifyLocalhostIsNode(
                                             null,
                                             _taskContext,
                                             new ResultListener() {
                public void succeeded(ResultEvent e) {
                    _taskData.setString("_MACHINE",currMachine);
                    ResultEvent tooLong = new ResultEvent(this);
                    // The machine name is limited to 255 characters. A longer name fails here
                    // before the existence check runs.
                    if (!currMachine.equals("") && currMachine.length() > 255) {
                        tooLong.setReason(MessageFormat.format(
                                              _rs.getString("Error.tooLong"),
                                              _rs.getString("MainPage.machLabel.label")));
                        listener.failed(tooLong);
                        return;
                    }
                    // Only a name that passed the length check reaches the check that no machine
                    // with this name is already defined.
                    verifyMachineDoesNotExistYet(listener);
                }
                // Failure here means the local host is not yet a cluster node. The task still
                // continues, and both exit paths below call listener.succeeded with the original
                // event.
                public void failed(ResultEvent e) {
                    // Ask the server for its host name to use as the local host.
                    Process machineGetHostnameP =
                        _taskContext.getHostContext().getPrivBroker().runPriv("machineGetHostname", "");
                    ProcessWatcher pw = new ProcessWatcher(machineGetHostnameP);
                    pw.addProcessListener(new ProcessListener(){
                            // Output and error text are collected in chunks as the process writes
                            // them, then read once it exits.
                            private StringBuffer _outputText = new StringBuffer("");
                            private StringBuffer _errorText = new StringBuffer("");
                            public void processOutputData(ProcessEvent pe) {
                                _outputText.append(new String (pe.getBytes()));
                            }
                            public void processErrorData(ProcessEvent pe) {
                                _errorText.append(new String (pe.getBytes()));
                            }
                            public void processExited(ProcessEvent pe) {
                                if (pe.getExitCode()== 0){
                                    // On a zero exit code, the trimmed standard output becomes
                                    // _LOCALHOST, which makes MainTaskPage show it as a fixed host
                                    // name.
                                    String hNameOutput = _outputText.toString().trim();
                                    _taskData.setString("_LOCALHOST",hNameOutput);
                                    listener.succeeded(e);
                                }else{
                                    // On any non-zero exit, the host name from the login
                                    // connection is used instead, so _LOCALHOST is still
                                    // non-empty.
                                    Log.error(CLASS_NAME,"Error in executing machineGetHostname.  Using nameused at log in as local hostname");
                                    _taskData.setString("_LOCALHOST",_hc.getHostName());
                                    listener.succeeded(e);
                                }
                            }
                        });
                    // Nothing is delivered to the listeners until watching starts, so the listener
                    // has to be added before this call.
                    pw.startWatching();

                }
            }
            );
    }

    public void updatePortPage() {
    }

    public ResultViewPanel createResultViewPanel() {
        return null;
    }
}
