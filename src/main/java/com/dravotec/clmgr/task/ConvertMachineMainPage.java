/*
 * Builds and fills the main page of the machine-conversion task, keeping every selection in the
 * owning task's shared TaskData rather than in fields of this page. createUI places a machine
 * finder limited by ConvertTester, then either a server/administrator choice (CXFS) or the owner's
 * network editor, and finally a preserve checkbox and a warning text. When the finder switches
 * category, the page drops the owner's machine item and clears the node flags. updateTaskData
 * copies the selected item's hostname, node flags, operating system and port attributes into the
 * task data, and the binders registered in createUI carry those values to the widgets.
 */
package com.dravotec.clmgr.task;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.sysadm.ui.InternalTaskPage;
import com.dravotec.sysadm.ui.ItemFinder;
import com.dravotec.sysadm.ui.RButtonGroup;
import com.dravotec.sysadm.ui.RCheckBox;
import com.dravotec.sysadm.ui.RRadioButton;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.event.ItemFinderEvent;
import com.dravotec.sysadm.ui.event.ItemFinderListener;
import com.dravotec.sysadm.ui.richText.RichTextArea;
import com.dravotec.sysadm.ui.taskData.BooleanAbstractButtonBinder;
import com.dravotec.sysadm.ui.taskData.LongRButtonGroupBinder;
import com.dravotec.sysadm.ui.taskData.SelectorItemFinderBinder;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;
import com.dravotec.sysadm.ui.taskData.TextItemFinderBinder;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import javax.swing.Box;

/**
 *	Page that holds main selection components
 */
class ConvertMachineMainPage extends TaskPage {

    ConvertMachineMainPage(ConvertMachineTask convertMachineTask,
            ResourceStack rs,
            String name) {

        super(rs, name);

        owner = convertMachineTask;
    } // end constructor ConvertMachineMainPage

    public void createUI () {

        super.createUI ();

        ResourceStack rs = owner._rs;

        // ConvertTester decides which machines the finder offers; the two binders below follow the
        // same finder, one keyed by its text and one by its selection.
        ItemFinder finder = new ItemFinder (owner._hc, new ConvertTester ());
        finder.setCategory (owner._machineCategory);
        addTaskComponent (finder, "MainPage.machLabel");
        owner._taskData.addTaskDataBinder ("_MACHINE",
            new TextItemFinderBinder (finder));
        owner._taskData.addTaskDataBinder("_MACHINE_NAME",
            new SelectorItemFinderBinder(finder));

        if (owner._isCXFS) {

            TaskPage panel = new InternalTaskPage (rs, "functionPanel");

            Box box = Box.createHorizontalBox();
            panel.addTaskComponent(box);

            addTaskComponent (panel, "MainPage.nodeFunction");

            RRadioButton server = new RRadioButton (
                rs.getString ("MainPage.server"));
            box.add (server);
            box.add (Box.createHorizontalStrut (5));

            RRadioButton admin = new RRadioButton (
                rs.getString ("MainPage.admin"));
            box.add (admin);

            RButtonGroup button_group = new RButtonGroup ();
            button_group.add (server);
            button_group.add (admin);

            LongRButtonGroupBinder lrbgb =
                new LongRButtonGroupBinder (button_group);
            owner._taskData.addTaskDataBinder ("nodeFunction", lrbgb);

            // Second binder on the same key: whenever nodeFunction changes, _NODE_IS_FAILSAFE
            // becomes true only for the administrator function, so choosing the server button sets
            // it false.
            owner._taskData.addTaskDataBinder ("nodeFunction",
                new TaskDataBinder () {
                    public void taskDataChanged (String key, TaskData taskData) {
                        Attribute attr = taskData.getAttr (key);
                        Attribute failAttr =
                            new Attribute ("_NODE_IS_FAILSAFE",
                                attr.longValue () ==
                                ClusterConstants.HA_FUNCTION_TYPE_ADMIN_NODE);
                        owner._taskData.setAttr (failAttr);
                    } // end taskDataChanged
                });
        } // end if IS_CXFS

        if (!owner._isCXFS) {
            owner.createNetworkEditor(this);
        } // end if

        // Convert warning
        String warningKey = "ConvertMachineTask.convertWarning";
        owner._convertString = rs.getString (warningKey);
        RCheckBox preserveCheck = new RCheckBox ("");
        addTaskComponent (preserveCheck,
            "ConvertMachineTask.preserveParameters");
        // The one checkbox tracks whichever flag the cluster type uses: _NODE_IS_FAILSAFE under
        // CXFS and _NODE_IS_CELLULAR otherwise, so the flag values written by updateTaskData show
        // up checked or unchecked here.
        owner._taskData.addTaskDataBinder (owner._isCXFS ?
            "_NODE_IS_FAILSAFE" :
            "_NODE_IS_CELLULAR",
            new BooleanAbstractButtonBinder (preserveCheck));

        owner._convertWarning =
            new RichTextArea (warningKey, rs, owner._hc,
                owner.getTaskLaunchRequestListener (),
                owner.getItemViewLaunchRequestListener ());
        addTaskComponent (owner._convertWarning);

        finder.addItemFinderListener (new ItemFinderListener () {
            public void itemSelected (ItemFinderEvent ifEvent) {
            } // end itemSelected

            // A category change drops the earlier machine: the item, hostname and both flags are
            // cleared and the convert field is shown with no item, much like the empty-selection
            // branch of updateTaskData.
            public void categorySelected (ItemFinderEvent ifEvent) {
                owner._machineItem = null;
                owner._taskData.setString ("_HOSTNAME", "");
                owner._taskData.setBoolean ("_NODE_IS_CELLULAR",
                    false);
                owner._taskData.setBoolean ("_NODE_IS_FAILSAFE",
                    false);
                owner.setConvertFieldVisible (true, null);
            } // end categorySelected
        });

    } // end createUI

    /**
     * Updates taskdata after Item selection
     */
    public void updateTaskData() {

        // A null item takes the else branch, which resets the same keys and also sets nodeFunction
        // to 0.
        if (owner._machineItem != null) {

            Log.trace ("ConvertMachineTask",
                "updateTaskData " + owner._machineItem.toString());

            // store hostname
            String hostname =
                owner._machineItem.getString ("_HOSTNAME");
            Log.trace ("ConvertMachineTask", "Hostname is " + hostname);
            owner._taskData.setString ("_HOSTNAME", hostname);
            // Hide the convert field first; the flag checks below may show it again, and the last
            // setConvertFieldVisible call decides.
            owner.setConvertFieldVisible (false, owner._machineItem);

            // check if node is cellular
            Attribute cellular_attr =
                owner._machineItem.getAttr ("_NODE_IS_CELLULAR");

            // Under CXFS the cellular flag is forced true, so the null check below always passes
            // but the field is not shown by it; outside CXFS the item's own value, possibly null,
            // is used and a true value shows the field.
            if (owner._isCXFS) {
                cellular_attr = new Attribute ("_NODE_IS_CELLULAR",
                    true);
            } // end if IS_CXFS

            if (cellular_attr != null) {
                owner._taskData.setAttr (cellular_attr);

                if (!owner._isCXFS && cellular_attr.booleanValue()) {
                    owner.setConvertFieldVisible (true, owner._machineItem);
                } // end if
            } // end if

            // check if node is failsafe
            Attribute failsafe_attr =
                owner._machineItem.getAttr ("_NODE_IS_FAILSAFE");

            // Mirror of the cellular case: outside CXFS failsafe is forced true and never shows
            // the field, while under CXFS only a true failsafe flag on the item shows it.
            if (!owner._isCXFS) {
                failsafe_attr = new Attribute ("_NODE_IS_FAILSAFE",
                    true);
            } // end if !IS_CXFS

            if (failsafe_attr != null) {
                owner._taskData.setAttr (failsafe_attr);

                if (owner._isCXFS && failsafe_attr.booleanValue()) {
                    owner.setConvertFieldVisible (true, owner._machineItem);
                } // end if
            } // end if

            // verify OS
            String [] OSValidValues =
                owner._rs.getStringArray("PortPage.OSValue");
            // An operating system counts only when its string equals an entry of the
            // PortPage.OSValue resource list; a missing attribute, or a value not in that list,
            // falls back to IRIX.
            Attribute OSAttr =
                owner._machineItem.getAttr ("_OPERATING_SYSTEM");
            boolean OSfound = false;

            if (OSAttr != null) {
                String OSValue = OSAttr.stringValue();

                for (int i = 0; i < OSValidValues.length; i++) {

                    if (OSValue.equals (OSValidValues[i])) {
                        OSfound = true;
                    } // end if
                } // end for
            } // end if

            // if we don't have a valid OS mapping, then IRIX
            if (!OSfound) {
                OSAttr = new Attribute (
                        "_OPERATING_SYSTEM",
                        "IRIX");
            } // end if

            owner._taskData.setAttr (OSAttr);

            // control networks
            owner.updateControlNetworks ();
            owner._list.updateList ();

            // copy port attributes, defaulting missing ones to empty
            for (int i = 0; i < AbstractMachineTask._copyPortAttrs.length; i++) {
                Attribute copyAttr = owner._machineItem.getAttr (
                        AbstractMachineTask._copyPortAttrs[i]);

                if (copyAttr == null) {
                    copyAttr = new Attribute (AbstractMachineTask._copyPortAttrs[i],
                            "");
                } // end if

                owner._taskData.setAttr (copyAttr);
            } // end for

        } // end if
        else {
            owner._taskData.setString ("_HOSTNAME", "");
            owner._taskData.setBoolean ("_NODE_IS_FAILSAFE", false);
            owner._taskData.setBoolean ("_NODE_IS_CELLULAR", false);
            owner._taskData.setLong ("nodeFunction", 0L);
            owner.setConvertFieldVisible (true, null);
        } // end else

    } // end updateTaskData

    /**
     * Task whose fields hold all the state this page reads and writes; set once in the
     * constructor.
     */
    final ConvertMachineTask owner;
} // end class ConvertMachineMainPage
