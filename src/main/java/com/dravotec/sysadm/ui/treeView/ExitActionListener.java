package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The behavior of each of the "Exit" menu items.
 */

class ExitActionListener implements ActionListener {

    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>ExitActionListener</code> with the given frame.
     */

    ExitActionListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent ev) {
	// Ends the whole program with status 0, not just this frame, and handleQuit is not called
	// first.
	TreeItemViewFrame._hc.exit(0);
    }
}
