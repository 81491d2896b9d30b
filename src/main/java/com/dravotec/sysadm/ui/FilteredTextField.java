package com.dravotec.sysadm.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that keeps some characters out: each one typed or pasted is dropped, or replaced
 * by the replacement character unless that is '\0'.
 */
public class FilteredTextField extends JTextField {

    private final String _filtered;
    private final char _replacement;

    /**
     * A field that keeps white space out.
     */
    public FilteredTextField(int columns) {
        this(columns, " \t\r\n", '\0');
    }

    public FilteredTextField(int columns, String filtered, char replacement) {
        super(columns);
        _filtered = filtered;
        _replacement = replacement;
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
                throws BadLocationException {
                fb.insertString(offset, filter(s), a);
            }

            public void replace(FilterBypass fb, int offset, int length, String s,
                                AttributeSet a) throws BadLocationException {
                fb.replace(offset, length, filter(s), a);
            }
        });
    }

    /**
     * @return whether the character may stand in the field.
     */
    protected boolean accepts(char c) {
        return _filtered.indexOf(c) < 0;
    }

    private String filter(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (accepts(c)) {
                b.append(c);
            } else if (_replacement != '\0') {
                b.append(_replacement);
            }
        }
        return b.toString();
    }
}
