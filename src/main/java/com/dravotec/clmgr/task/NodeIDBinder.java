package com.dravotec.clmgr.task;

import com.dravotec.sysadm.ui.IntegerTextField;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Binds a long key to an IntegerTextField: the field's number, -1 while the field is empty.
 * A number too large for a long counts as Long.MAX_VALUE.
 */
class NodeIDBinder extends TaskDataBinder {

    private final IntegerTextField _field;
    private boolean _listening;
    private boolean _showing;

    NodeIDBinder(IntegerTextField field) {
        _field = field;
    }

    /**
     * Shows the key's value; on the first call (when the binder is added for a key that has a
     * value) also starts to set the key from the field.
     */
    public void taskDataChanged(final String key, final TaskData taskData) {
        if (!_listening) {
            _listening = true;
            _field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changedUpdate(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    changedUpdate(e);
                }

                public void changedUpdate(DocumentEvent e) {
                    if (!_showing) {
                        taskData.setLong(key, value());
                    }
                }
            });
        }
        long id = taskData.getLong(key);
        if (value() != id) {
            _showing = true;
            _field.setText(id == -1 ? "" : String.valueOf(id));
            _showing = false;
        }
    }

    private long value() {
        String text = _field.getText();
        try {
            return text.length() == 0 ? -1 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
