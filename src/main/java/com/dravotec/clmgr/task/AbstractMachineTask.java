package com.dravotec.clmgr.task;

import com.dravotec.clmgr.CommonVerifier;
import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.category.ItemTester;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.IntegerTextField;
import com.dravotec.sysadm.ui.RTextField;
import com.dravotec.sysadm.ui.Task;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.taskData.StringJTextComponentBinder;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;

/**
 * Base of the tasks that define a machine of the cluster: the task's context and data, what the
 * host supports for machines (the stand-in's file "supports"), the fields the machine pages
 * share, and ok(), which has the host define the machine from the task data.
 */
public abstract class AbstractMachineTask extends Task {

    private static final String CLASS_NAME = "AbstractMachineTask";

    /**
     * The task-data keys that ok() hands to the host, and those of the system controller.
     */
    private static final String[] MACHINE_KEYS = {
        "_MACHINE", "_HOSTNAME", "_OPERATING_SYSTEM", "_NODEID", "_PARTITIONID", "_IPADDR_",
        "_NUM_CTRLNETS", "_NODE_IS_CELLULAR", "_NODE_IS_FAILSAFE", "_NODE_IS_CISCLIENT",
        "_CELL_WEIGHT" };
    private static final String[] SYS_CTRL_KEYS = {
        "_SYSTEM_CONTROLLER_OWNER", "_SYSTEM_CONTROLLER_DEVICE", "_SYSTEM_CONTROLLER_TYPE" };

    TaskContext _taskContext;
    TaskData _taskData;
    ResourceStack _rs;
    HostContext _hc;
    Category _machineCategory;
    boolean _isCXFS;

    /**
     * Whether every machine needs a node ID, and whether the host knows partition IDs and
     * system controller types.
     */
    boolean _requireNodeID;
    boolean _partitionIDExists;
    boolean _sysCtrlTypeExists;

    /**
     * Whether ok() sends the system controller; whether its fields are enabled.
     */
    boolean _sendPortPage;
    boolean _sysCtrlEnabled;

    /**
     * @param create true: the task defines a new machine.
     * @param copyAttrs the task-data keys a copy of the task may take over.
     */
    AbstractMachineTask(TaskContext tc, boolean create, String[] copyAttrs) {
        super(tc);
        _taskContext = tc;
        _taskData = tc.getTaskData();
        _rs = tc.getResourceStack();
        _hc = tc.getHostContext();
        _machineCategory = _hc.getCategory("com.dravotec.clmgr.category.MachineCategory");
        _isCXFS = CommonVerifier.isCXFS(_hc);

        Properties supports = new Properties();
        try {
            InputStream in = new FileInputStream(new File(_hc.getHostDir(), "supports"));
            try {
                supports.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.error(CLASS_NAME, "reading what the host supports: " + e);
        }
        _requireNodeID = Boolean.parseBoolean(supports.getProperty("requireNodeID"));
        _partitionIDExists = Boolean.parseBoolean(supports.getProperty("partitionID"));
        _sysCtrlTypeExists = Boolean.parseBoolean(supports.getProperty("sysCtrlType"));

        _taskData.setString("_MACHINE", "");
        _taskData.setString("_HOSTNAME", "");
        _taskData.setBoolean("_set_sys_ctrl", false);
        _taskContext.appendTaskDataVerifier("_MACHINE", new TaskDataVerifier() {
            public void dataOK(Object taskData, ResultListener listener) {
                if (_taskData.getString("_MACHINE").length() == 0) {
                    ResultEvent e = new ResultEvent(AbstractMachineTask.this);
                    e.setReason(_rs.getString("Error.noMachine"));
                    listener.failed(e);
                } else {
                    verifyMachineDoesNotExistYet(listener);
                }
            }
        });
    }

    /**
     * Has the host define the machine: runs machineDefine with the task data as key=value
     * lines on its standard input. The task succeeds when the machine is in the category.
     */
    public void ok() {
        logData();
        final String machine = _taskData.getString("_MACHINE");
        PrintStream out = new PrintStream(runPriv("machineDefine", "", _machineCategory,
            new ItemTester() {
                public ItemTestResult testItem(Item item) {
                    return item.getSelector().equals(machine) ? ItemTestResult.TEST_PASSED
                        : ItemTestResult.TEST_FAILED;
                }
            }, 1));
        send(out, MACHINE_KEYS);
        if (_sendPortPage) {
            send(out, SYS_CTRL_KEYS);
        }
        out.close();
    }

    /**
     * Writes the keys that have a value; -1 stands for an ID that was not given.
     */
    private void send(PrintStream out, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            Attribute a = _taskData.getAttr(keys[i]);
            if (a != null && !a.stringValue().matches("|-1")) {
                out.println(a);
            }
        }
    }

    void logData() {
        Log.debug(CLASS_NAME, _taskData.toString());
    }

    /**
     * Called when the choice to set a system controller changes.
     */
    void updatePortPage() {
    }

    /**
     * Fails with a message when a machine of the task's machine name is already defined.
     */
    void verifyMachineDoesNotExistYet(final ResultListener listener) {
        final String machine = _taskData.getString("_MACHINE");
        _machineCategory.getItem(machine, new ResultListener() {
            public void succeeded(ResultEvent e) {
                ResultEvent exists = new ResultEvent(AbstractMachineTask.this);
                exists.setReason(MessageFormat.format(_rs.getString("Error.machineExists"),
                                                      new Object[] { machine }));
                listener.failed(exists);
            }

            public void failed(ResultEvent e) {
                listener.succeeded(new ResultEvent(AbstractMachineTask.this));
            }
        });
    }

    /**
     * The machine's private network interfaces, separated by blanks: _IPADDR_, and their
     * number, _NUM_CTRLNETS.
     */
    void createNetworkEditor(TaskPage page) {
        RTextField field = new RTextField(_rs.getInt("MainPage.netIntLength"));
        page.addTaskComponent(field, "MainPage.netIntLabel");
        _taskData.addTaskDataBinder("_IPADDR_", new StringJTextComponentBinder(field));
        _taskData.addTaskDataBinder("_IPADDR_", new TaskDataBinder() {
            public void taskDataChanged(String key, TaskData taskData) {
                taskData.setLong("_NUM_CTRLNETS",
                                 new StringTokenizer(taskData.getString(key)).countTokens());
            }
        });
    }

    /**
     * The machine's partition ID, where the host knows partitions: _PARTITIONID, -1 when empty.
     */
    void createPartitionIdField(TaskPage page) {
        if (_partitionIDExists) {
            _taskData.setLong("_PARTITIONID", -1);
            IntegerTextField field = new IntegerTextField(_rs.getInt("MainPage.nodeIdLength"));
            page.addTaskComponent(field, "MainPage.partitionIdLabel");
            _taskData.addTaskDataBinder("_PARTITIONID", new NodeIDBinder(field));
        }
    }

    /**
     * Whether the machine is reset through a system controller when it fails: _set_sys_ctrl.
     */
    void createResetOrFailActionField(TaskPage page) {
        page.addTaskComponent(createSysCtrlCheckBox(), "MainPage.resetOrFailActionLabel");
    }

    /**
     * @return a check box bound to _set_sys_ctrl.
     */
    JCheckBox createSysCtrlCheckBox() {
        final JCheckBox box = new JCheckBox(_rs.getString("MainPage.resetOrFailAction"));
        box.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                _taskData.setBoolean("_set_sys_ctrl", box.isSelected());
            }
        });
        _taskData.addTaskDataBinder("_set_sys_ctrl", new TaskDataBinder() {
            public void taskDataChanged(String key, TaskData taskData) {
                box.setSelected(taskData.getBoolean(key));
            }
        });
        return box;
    }

    /**
     * Enables the system controller fields of the page's SystemControllerPanel while
     * _set_sys_ctrl holds.
     */
    void addSystemControllerListeners(final TaskPage page) {
        _taskData.addTaskDataBinder("_set_sys_ctrl", new TaskDataBinder() {
            public void taskDataChanged(String key, TaskData taskData) {
                _sysCtrlEnabled = taskData.getBoolean(key);
                Component[] c = page.getComponents();
                for (int i = 0; i < c.length; i++) {
                    if (c[i] instanceof SystemControllerPanel) {
                        ((SystemControllerPanel) c[i]).setFieldsEnabled(_sysCtrlEnabled);
                    }
                }
                updatePortPage();
            }
        });
    }
}
