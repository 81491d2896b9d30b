package com.dravotec.clmgr.task;

import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

/**
 * Listener that fills in or clears the switch fields
 */
class SwitchResultListener implements ResultListener {
	private final TaskData taskData;
	/**
	 * Creates a new <code>SwitchResultListener</code> instance
	 *
	 * @param	taskData the taskData where data is stored
	 */
	SwitchResultListener (TaskData taskData) {
		this.taskData = taskData;
	} // end constructor SwitchResultListener

	/**
	 * Copies the switch attributes into the task data
	 *
	 * @param	re	the result event
	 */
	public void succeeded (ResultEvent re) {

		// The result is the Item found for the selected switch name.
		Item switchItem = (Item) re.getResult();
		Attribute fenceAttr =
			switchItem.getAttr ("_SWITCH_HOSTNAME_");
		// Hostname, username and mask come straight from the switch item.
		taskData.setAttr(fenceAttr);
		fenceAttr =
			switchItem.getAttr ("_SWITCH_USERNAME_");
		taskData.setAttr(fenceAttr);
		fenceAttr =
			switchItem.getAttr ("_SWITCH_MASK_");
		taskData.setAttr(fenceAttr);

		// the password belongs to a specific switch, so clear it on change
		taskData.setString("_SWITCH_PASSWORD_", "");

	} // end succeeded

	/**
	 * Clears the switch fields
	 *
	 * @param	re	the result event
	 */
	public void failed (ResultEvent re) {

		// No switch item was found, so all four fields are cleared. Values from an earlier switch
		// do not stay behind. The selected name is left as it is.
		taskData.setString ("_SWITCH_HOSTNAME_",
			"");
		taskData.setString ("_SWITCH_USERNAME_",
			"");
		taskData.setString ("_SWITCH_PASSWORD_",
			"");
		taskData.setString ("_SWITCH_MASK_",
			"");

	} // end failed

} // end class SwitchResultListener
