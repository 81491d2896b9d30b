/*
 * Builds the main page of the define machine wizard. The host name is an editable field when
 * _LOCALHOST is empty, and otherwise a fixed label, after which a machine name is suggested from
 * it. The page adds machine name and operating system choices, CXFS node function buttons,
 * network, partition and reset fields, and two node ID fields bound to the same key. In CXFS mode,
 * NodeFunctionBinder and OperatingSystemBinder are registered so that choices made here switch
 * which node ID field is visible and which functions can be picked.
 */
package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.FilteredTextField;
import com.dravotec.sysadm.ui.IntegerTextField;
import com.dravotec.sysadm.ui.InternalTaskPage;
import com.dravotec.sysadm.ui.RButtonGroup;
import com.dravotec.sysadm.ui.RRadioButton;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.ValueLabel;
import com.dravotec.sysadm.ui.taskData.LongRButtonGroupBinder;
import com.dravotec.sysadm.ui.taskData.StringJComboBoxBinder;
import com.dravotec.sysadm.ui.taskData.StringJTextComponentBinder;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JComboBox;

class MainTaskPage extends TaskPage {
    final ResourceStack rs;
    final DefineMachineTask task;

    MainTaskPage(DefineMachineTask task, ResourceStack parent, String page, ResourceStack rs) {
        // The parent stack goes to the superclass, and rs is kept separately for this page's
        // lookups. DefineMachineTask passes the same stack for both.
        super(parent, page);
        this.task = task;
        this.rs = rs;
    }

    public void createUI() {
        super.createUI();

        // Hostname field
        final String localhost = task._taskData.getString("_LOCALHOST");

        // _LOCALHOST is empty unless the failure path of verifyPrereqsAfterCheckPrivs stored a
        // host name there.
        if (localhost.equals("")) {
            FilteredTextField hostnameField =
                new FilteredTextField(rs.getInt("MainPage.hostnameLength"));
            // Leaving this field permanently triggers suggestMachine on the task.
            hostnameField.addFocusListener(task.new HostnameFocusListener());
            addTaskComponent(
                             hostnameField,
                             "MainPage.hostnameLabel");

            task._taskData.addTaskDataBinder(
                                        "_HOSTNAME",
                                        new StringJTextComponentBinder(hostnameField));
        } else {
            // _HOSTNAME is set before suggestMachine runs, because suggestMachine reads it.
            task._taskData.setString("_HOSTNAME", localhost);
            task.suggestMachine();
            ValueLabel hostname = new ValueLabel(localhost, rs);
      
             addTaskComponent(hostname, "MainPage.hostnameLabelLocal");
        }
        // Machine name field
        FilteredTextField machineField =
            new FilteredTextField(rs.getInt("MainPage.machLength"));
        addTaskComponent(
                         machineField,
                         "MainPage.machLabel");
        machineField.addFocusListener(new FocusListener(){
                public void focusGained(FocusEvent w){}
                public void focusLost(FocusEvent w){
                    // Leaving the machine field runs the _MACHINE verifiers right away, without
                    // waiting for the page check.
                    task._taskContext.executeTaskDataVerifier("_MACHINE");
                }
            });
        task._taskData.addTaskDataBinder(
                                         "_MACHINE",
                                         new StringJTextComponentBinder(machineField));

        String [] OSNames = rs.getStringArray("PortPage.OSName");
        String [] OSValues = rs.getStringArray("PortPage.OSValue");

        // The names and values are matched by position, so both arrays must have the same length.
        Log.assert_(OSNames.length == OSValues.length,
                    "PortPage.OSName and PortPage.OSValue do not match");

        // Remove all OS choices except for IRIX and Linux64.
        if (!task._isCXFS) {
            String [] items= {"IRIX","Linux64"};
            String [] names= new String[items.length];

            // Display names are taken from the resource list by value. For example, with values
            // {IRIX, Linux32, Linux64}, the names at positions 0 and 2 are kept. A value missing
            // from the resources leaves a null name.
            for (int i = 0; i < items.length; i++) {
                for (int j = 0; j < OSValues.length; j++) {
                    if (OSValues[j].equals(items[i])) {
                        names[i] = OSNames[j];
                        break;
                    }
                }
            }

            OSNames = names;
            OSValues = items;
        }

        JComboBox operatingSystem = new JComboBox(OSNames);
        addTaskComponent(
                         operatingSystem,
                         "PortPage.OSLabel");

        // One binder is added per choice, each pairing a display name with the operating system
        // value stored in _OPERATING_SYSTEM.
        for (int i = 0; i < OSNames.length; i++) {
            task._taskData.addTaskDataBinder(
                                        "_OPERATING_SYSTEM",
                                        new StringJComboBoxBinder(operatingSystem,
                                                                  OSNames[i],
                                                                  OSValues[i]));
        }

        if (task._isCXFS) {
            // Node function widget
            TaskPage funcPanel = new InternalTaskPage(rs, "functionPanel");

            Box b = Box.createHorizontalBox();
            funcPanel.addTaskComponent(b);

            addTaskComponent(
                             funcPanel,
                             "MainPage.nodeFunction");

            // The buttons are added in the order server, admin, client-only. NodeFunctionBinder
            // and OperatingSystemBinder treat nodeFunction 0 as server and 2 as client-only.
            task._serverButton =
                new RRadioButton(rs.getString("MainPage.server"));
            b.add(task._serverButton);

            b.add(Box.createHorizontalStrut(5));
            task._adminButton =
                new RRadioButton(rs.getString("MainPage.admin"));
            b.add(task._adminButton);

            b.add(Box.createHorizontalStrut(5));
            RRadioButton clientOnlyButton =
                new RRadioButton(rs.getString("MainPage.clientOnly"));
            b.add(clientOnlyButton);

            RButtonGroup btnGrp = new RButtonGroup();
            btnGrp.add(task._serverButton);
            btnGrp.add(task._adminButton);
            btnGrp.add(clientOnlyButton);

            task._taskData.addTaskDataBinder(
                                        "nodeFunction",
                                        new LongRButtonGroupBinder(btnGrp));
        }

        // create the label and field for editing the network interface list
        task.createNetworkEditor(this);


        // Set up the required NodeID field
        task._requiredNodeIdField = new IntegerTextField(rs.getInt("MainPage.nodeIdLength"));
        // Add the binder for this field twice, once for the required field and once for the optional field.
        task._taskData.addTaskDataBinder("_NODEID", new NodeIDBinder(task._requiredNodeIdField));

        addTaskComponent(task._requiredNodeIdField, "MainPage.nodeIdLabel");

        // The required field starts with empty text.
        task._requiredNodeIdField.setText("");

        // Create the optional NodeID field
        task._optionalNodeIdField =
            new IntegerTextField(rs.getInt("MainPage.nodeIdLength"));

        // Both fields are bound to _NODEID, and only one is visible at a time. The initial choice
        // follows _requireNodeID, and NodeFunctionBinder switches it later in CXFS mode.
        task._taskData.addTaskDataBinder("_NODEID", new NodeIDBinder(task._optionalNodeIdField));

        addOptionalTaskComponent(task._optionalNodeIdField, "MainPage.nodeIdLabel");

        task._requiredNodeIdField.setVisible(task._requireNodeID);
        task._optionalNodeIdField.setVisible(!task._requireNodeID);

        if (task._isCXFS) {
            // This binder controls the display of the NodeID field
            task._taskData.addTaskDataBinder("nodeFunction", new NodeFunctionBinder(this));

            // This binder sets the node function allowed for the operating system
            task._taskData.addTaskDataBinder("_OPERATING_SYSTEM", new OperatingSystemBinder(this));
        }

        task.createPartitionIdField(this);
        task.createResetOrFailActionField(this);
    }
}
