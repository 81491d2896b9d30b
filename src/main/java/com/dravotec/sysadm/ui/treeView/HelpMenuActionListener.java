package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.HostContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The behavior of each of the "Help" menu items.
 */

class HelpMenuActionListener implements ActionListener {

    private final TreeItemViewFrame frame;
    
    /**
     * Creates a new <code>HelpMenuActionListener</code> with the given frame.
     */

    HelpMenuActionListener(TreeItemViewFrame frame) {
	this.frame = frame;
    }

    /** {@inheritDoc} */

    public void actionPerformed(ActionEvent ev) {

	// The event source must be a HelpMenuItem. Its helpKey selects the topic within the help set
	// named by the "HelpSet" resource.
	String helpKey = ((TreeItemViewFrame.HelpMenuItem)
	    ev.getSource()).helpKey;

	HostContext.help(frame._rs.getString("HelpSet"), helpKey);
    }
}
