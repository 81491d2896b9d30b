package com.dravotec.sysadm.ui.taskData;

import com.dravotec.sysadm.ui.RButtonGroup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * Binds a long key to a group of radio buttons: the value is the index of the chosen button,
 * in the order the buttons were added to the group.
 */
public class LongRButtonGroupBinder extends TaskDataBinder {

    private final Vector _buttons;

    public LongRButtonGroupBinder(RButtonGroup group) {
        _buttons = new Vector(Collections.list(group.getElements()));
    }

    void bind(final String key, final TaskData taskData) {
        for (int i = 0; i < _buttons.size(); i++) {
            final long index = i;
            ((AbstractButton) _buttons.elementAt(i)).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        taskData.setLong(key, index);
                    }
                }
            });
        }
        if (taskData.getAttr(key) != null) {
            taskDataChanged(key, taskData);
        }
    }

    public void taskDataChanged(String key, TaskData taskData) {
        long index = taskData.getLong(key);
        if (index >= 0 && index < _buttons.size()) {
            ((AbstractButton) _buttons.elementAt((int) index)).setSelected(true);
        }
    }
}
