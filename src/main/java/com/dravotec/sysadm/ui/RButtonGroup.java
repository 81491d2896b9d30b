package com.dravotec.sysadm.ui;

import javax.swing.ButtonGroup;

/**
 * The program's group of radio buttons; LongRButtonGroupBinder binds the index of the chosen one.
 */
public class RButtonGroup extends ButtonGroup {

    public RButtonGroup() {
    }
}
