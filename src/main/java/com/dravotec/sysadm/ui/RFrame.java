package com.dravotec.sysadm.ui;

import javax.swing.JFrame;

/**
 * A top-level window of the program.
 */
public class RFrame extends JFrame {

    public RFrame() {
    }

    public RFrame(String title) {
        super(title);
    }
}
