/*
 * A Swing radio button of the program, labeled with the given text.
 */
package com.dravotec.sysadm.ui;

import javax.swing.JRadioButton;

/**
 * The program's radio button.
 */
public class RRadioButton extends JRadioButton {

    public RRadioButton(String text) {
        super(text);
    }
}
