/*
 * A Swing password field of the program, sized by its column count.
 */
package com.dravotec.sysadm.ui;

import javax.swing.JPasswordField;

/**
 * The program's password field.
 */
public class RPasswordField extends JPasswordField {

    public RPasswordField(int columns) {
        super(columns);
    }
}
