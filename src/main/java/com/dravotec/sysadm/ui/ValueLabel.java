package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

import javax.swing.JLabel;

/**
 * Shows a value that the user cannot change, where a page would otherwise have a field.
 */
public class ValueLabel extends JLabel {

    public ValueLabel(String value, ResourceStack rs) {
        super(value);
    }
}
