package com.dravotec.sysadm.ui;

import javax.swing.JTextField;

/**
 * The program's text field.
 */
public class RTextField extends JTextField {

    public RTextField(int columns) {
        super(columns);
    }
}
