package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;

/**
 * The behavior invoked by a performance monitor menu item.
 */

class PcpMonMenuItem extends TreeItemViewFrame.TreeMenuItem {

    private final String command;
    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>PcpMonMenuItem</code> with the given label, command
     * and frame.
     */

    PcpMonMenuItem(TreeItemViewFrame frame, String label, String command) {

	frame.super(label);
	this.frame = frame;
	this.command = command;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {
	// The command is fixed at construction, so every activation runs the same one.
	frame.launchPcpMon(command);
    }
}
