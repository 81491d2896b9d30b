/*
 * Keeps a String task-data key and a text component's text in step both ways: document edits write
 * the whole text into the key, and key changes replace the text unless it already matches.
 */
package com.dravotec.sysadm.ui.taskData;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Binds a String key to the text of a text component.
 */
public class StringJTextComponentBinder extends TaskDataBinder {

    private final JTextComponent _text;
    /**
     * True only while taskDataChanged writes the key's value into the component, so that the
     * document events of its setText do not write back into the key.
     */
    private boolean _showing;

    public StringJTextComponentBinder(JTextComponent text) {
        _text = text;
    }

    void bind(final String key, final TaskData taskData) {
        if (taskData.getString(key) != null) {
            taskDataChanged(key, taskData);
        } else {
            taskData.setString(key, _text.getText());
        }
        // The listener is added after the first sync, so showing an existing value in bind writes
        // nothing back.
        _text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                if (!_showing) {
                    taskData.setString(key, _text.getText());
                }
            }
        });
    }

    public void taskDataChanged(String key, TaskData taskData) {
        String s = taskData.getString(key);
        // A null value counts as "", so a key without a value and empty text leave the component
        // alone.
        if (!_text.getText().equals(s == null ? "" : s)) {
            _showing = true;
            _text.setText(s);
            _showing = false;
        }
    }
}
