package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.RTextField;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.taskData.StringJComboBoxBinder;
import com.dravotec.sysadm.ui.taskData.StringJTextComponentBinder;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The system controller fields of a machine: whether to set one (_set_sys_ctrl), its owner
 * (_SYSTEM_CONTROLLER_OWNER), the owner's device (_SYSTEM_CONTROLLER_DEVICE) and, where the
 * host knows controller types, its type (_SYSTEM_CONTROLLER_TYPE).
 */
class SystemControllerPanel extends JPanel {

    private final RTextField _owner;
    private final RTextField _device;
    private JComboBox _type;

    /**
     * @param maxChars the width of the owner and device fields.
     * @param labelKey the resource key of the label of the check box that sets _set_sys_ctrl.
     */
    SystemControllerPanel(HostContext hc, TaskPage page, int maxChars, boolean isCXFS,
                          boolean sysCtrlTypeExists, boolean partitionIDExists, TaskContext tc,
                          String labelKey) {
        super(new GridLayout(0, 2, 6, 4));
        ResourceStack rs = tc.getResourceStack();
        TaskData td = tc.getTaskData();
        addRow(rs.getString(labelKey), ((AbstractMachineTask) tc.getTask()).createSysCtrlCheckBox());
        _owner = new RTextField(maxChars);
        addRow(rs.getString("PortPage.ownerLabel.label"), _owner);
        td.addTaskDataBinder("_SYSTEM_CONTROLLER_OWNER", new StringJTextComponentBinder(_owner));
        _device = new RTextField(maxChars);
        addRow(rs.getString("PortPage.deviceLabel.label"), _device);
        td.addTaskDataBinder("_SYSTEM_CONTROLLER_DEVICE", new StringJTextComponentBinder(_device));
        if (sysCtrlTypeExists) {
            String[] names = rs.getStringArray("PortPage.sysCtrlTypeName");
            String[] values = rs.getStringArray("PortPage.sysCtrlTypeValue");
            _type = new JComboBox(names);
            addRow(rs.getString("PortPage.typeLabel.label"), _type);
            for (int i = 0; i < names.length; i++) {
                td.addTaskDataBinder("_SYSTEM_CONTROLLER_TYPE",
                                     new StringJComboBoxBinder(_type, names[i], values[i]));
            }
        }
    }

    void setFieldsEnabled(boolean enabled) {
        _owner.setEnabled(enabled);
        _device.setEnabled(enabled);
        if (_type != null) {
            _type.setEnabled(enabled);
        }
    }

    private void addRow(String label, Component c) {
        add(new JLabel(label));
        add(c);
    }
}
