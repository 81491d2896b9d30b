package com.dravotec.sysadm.ui;

import javax.swing.JPanel;

/**
 * A panel that shows a task's result in its frame after OK.
 */
public class ResultViewPanel extends JPanel {
}
