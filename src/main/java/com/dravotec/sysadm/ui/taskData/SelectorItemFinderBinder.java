/*
 * Keeps a String task-data key and an ItemFinder's selection in step: each action of the finder
 * writes the selection's text into the key, and each change of the key moves the finder's
 * selection.
 */
package com.dravotec.sysadm.ui.taskData;

import com.dravotec.sysadm.ui.ItemFinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Binds a String key to the selector of the item chosen in an ItemFinder ("" for none).
 */
public class SelectorItemFinderBinder extends TaskDataBinder {

    private final ItemFinder _finder;

    public SelectorItemFinderBinder(ItemFinder finder) {
        _finder = finder;
    }

    void bind(final String key, final TaskData taskData) {
        _finder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taskData.setString(key, selected());
            }
        });
        if (taskData.getString(key) != null) {
            taskDataChanged(key, taskData);
        } else {
            // With no value yet, the key takes the current selection, or "" when there is none.
            taskData.setString(key, selected());
        }
    }

    public void taskDataChanged(String key, TaskData taskData) {
        // Only a selection that differs from the key's value is set on the finder.
        if (!selected().equals(taskData.getString(key))) {
            _finder.setSelectedItem(taskData.getString(key));
        }
    }

    private String selected() {
        Object s = _finder.getSelectedItem();
        return s == null ? "" : s.toString();
    }
}
