package com.dravotec.sysadm.ui.taskData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Binds one choice of a combo box to one value of a String key: choosing the name sets the
 * value, and setting the value chooses the name. A combo box has one binder per choice.
 */
public class StringJComboBoxBinder extends TaskDataBinder {

    private final JComboBox _combo;
    private final String _name;
    private final String _value;

    public StringJComboBoxBinder(JComboBox combo, String name, String value) {
        _combo = combo;
        _name = name;
        _value = value;
    }

    void bind(final String key, final TaskData taskData) {
        _combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_name.equals(_combo.getSelectedItem())) {
                    taskData.setString(key, _value);
                }
            }
        });
        if (taskData.getString(key) != null) {
            taskDataChanged(key, taskData);
        } else if (_name.equals(_combo.getSelectedItem())) {
            taskData.setString(key, _value);
        }
    }

    public void taskDataChanged(String key, TaskData taskData) {
        if (_value.equals(taskData.getString(key)) && !_name.equals(_combo.getSelectedItem())) {
            _combo.setSelectedItem(_name);
        }
    }
}
