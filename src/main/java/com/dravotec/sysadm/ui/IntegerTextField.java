package com.dravotec.sysadm.ui;

/**
 * A text field for a whole number: only digits can be typed.
 */
public class IntegerTextField extends FilteredTextField {

    public IntegerTextField(int columns) {
        super(columns, "", '\0');
    }

    protected boolean accepts(char c) {
        return Character.isDigit(c);
    }
}
