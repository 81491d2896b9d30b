package com.dravotec.sysadm.ui.treeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * The behavior invoked by the auto expand checkbox menu item.
 */

class AutoExpandItemListener implements ActionListener {

    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>AutoExpandItemListener</code> with the given frame.
     */

    AutoExpandItemListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent e) {
	// The event source must be a JCheckBoxMenuItem. Its selected state is read after the toggle,
	// so auto-expand follows the new check mark.
	frame._panel.getTreeViewPanel().getRTree().setAutoExpand(
	    ((JCheckBoxMenuItem) e.getSource()).isSelected());
    }
}
