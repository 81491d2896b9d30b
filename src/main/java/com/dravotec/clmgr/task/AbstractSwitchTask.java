package com.dravotec.clmgr.task;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.category.ItemTester;
import com.dravotec.sysadm.ui.FilteredTextField;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.ItemFinder;
import com.dravotec.sysadm.ui.RPasswordField;
import com.dravotec.sysadm.ui.RTextField;
import com.dravotec.sysadm.ui.Task;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.TaskPage;
import com.dravotec.sysadm.ui.taskData.SelectorItemFinderBinder;
import com.dravotec.sysadm.ui.taskData.StringJTextComponentBinder;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataBinder;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.ProcessEvent;
import com.dravotec.sysadm.util.ProcessListener;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.text.MessageFormat;

/**
 * Base for tasks that pick a switch. Every switch key starts as an empty string. As an ItemTester
 * it passes only items whose _SWITCH_HOSTNAME_ equals the one in the task data.
 */
public abstract class AbstractSwitchTask extends Task
	implements ClusterConstants, ItemTester {

	/**
	 * Allows subclasses easy access to the task context
	 */
	protected TaskContext _taskContext;

	/**
	 * The TaskData object associated with the task
	 * @see com.dravotec.sysadm.ui.TaskContext#getTaskData()
	 */
	protected TaskData _taskData;

	/**
	 * The ResourceStack object associated with the task
	 * @see com.dravotec.sysadm.ui.TaskContext#getResourceStack()
	 */
	protected ResourceStack _rs;

	/**
	 * The HostContext object associated with the task
	 * @see com.dravotec.sysadm.ui.TaskContext#getHostContext()
	 */
	protected HostContext _hc;

	/**
	 * The switch category
	 */
	protected Category _switchCategory;

	/**
	 * The prefix used to lookup strings in the resource file
	 */
	private static String CLASS_NAME = "AbstractSwitchTask";

	/**
	 * Characters the mask field rejects: letters past f/F, punctuation, signs and whitespace. Only
	 * 0-9, a-f and A-F can be typed.
	 */
	private static final String HEX_FILTERED_CHARS = "ghijklmnopqrstuvwxyz" +
		"GHIJKLMNOPQRSTUVWXYZ" + ";-=[],/'`~\b\r \n\\\"!@#$%^&*()_+{}|:<>?";

	/**
	 * Constructor for the AbstractSwitchTask class.
	 *
	 * @param	tc	the task context
	 */
	public AbstractSwitchTask(TaskContext tc) {

		super(tc);

		_taskContext = tc;

		_rs = _taskContext.getResourceStack();
		_taskData = _taskContext.getTaskData();
		_hc = _taskContext.getHostContext();
		_switchCategory = _hc.getCategory("com.dravotec.clmgr.category.HAFenceCategory");

		// set to a default in case the task pages are visited out of order
		_taskData.setString ("_SWITCH_NAME_", "");
		// Empty strings rather than absent keys, so getString and the mask verifier's trim() have
		// a value even before the switch menu fills them.
		_taskData.setString ("_SWITCH_HOSTNAME_", "");
		_taskData.setString ("_SWITCH_USERNAME_", "");
		_taskData.setString ("_SWITCH_PASSWORD_", "");
		_taskData.setString ("_SWITCH_MASK_", "");

	} // end constructor AbstractSwitchTask

	/**
	 * Adds menu of available switches.
	 *
	 * @param	page	TaskPage to place the component in
	 * @param	res		The test to eliminate some items
	 */
	public void addSwitchMenu(TaskPage page, ItemTester res) {

		ItemFinder switchFinder = new ItemFinder(_hc, res);
		switchFinder.setCategory(_switchCategory);
		page.addTaskComponent(switchFinder, CLASS_NAME + ".switch");

		_taskData.addTaskDataBinder("_SWITCH_NAME_",
			new SelectorItemFinderBinder(switchFinder));

		// update some other fields when the item changes
		_taskData.addTaskDataBinder("_SWITCH_NAME_", new TaskDataBinder() {
			public void taskDataChanged(String key, final TaskData taskData) {
				_switchCategory.getItem(taskData.getString(key),
					new SwitchResultListener(taskData));
			} // end taskDataChanged
		});

	} // end addSwitchMenu

	/**
	 * Adds text fields for username, password and mask.
	 *
	 * @param page the TaskPage to place the component in
	 */
	public void addSwitchFields(TaskPage page) {

		// username
		int len = _rs.getInt (CLASS_NAME + ".username.length");
		RTextField tf = new RTextField (len);
		page.addTaskComponent (tf, CLASS_NAME + ".username");
		_taskData.addTaskDataBinder ("_SWITCH_USERNAME_",
			new StringJTextComponentBinder (tf));

		// password
		len = _rs.getInt (CLASS_NAME + ".passwd.length");
		RPasswordField pf = new RPasswordField (len);
		page.addTaskComponent (pf, CLASS_NAME + ".passwd");
		_taskData.addTaskDataBinder ("_SWITCH_PASSWORD_",
			new StringJTextComponentBinder (pf));

		// mask
		len = _rs.getInt (CLASS_NAME + ".mask.length");
		// The filter only limits typing. dataOK still checks the stored value, which can also be
		// set by SwitchResultListener.
		FilteredTextField ft = new FilteredTextField (len, HEX_FILTERED_CHARS, '\0');
		page.addTaskComponent (ft, CLASS_NAME + ".mask");
		_taskData.addTaskDataBinder ("_SWITCH_MASK_",
			new StringJTextComponentBinder (ft));

		// mask must be hex
		_taskContext.appendTaskDataVerifier ("_SWITCH_MASK_", new TaskDataVerifier () {
			public void dataOK(Object target, ResultListener rl) {

				ResultEvent re = new ResultEvent (_taskContext.getTask());
				// Trimmed first, so a mask of only blanks counts as missing.
				String mask = _taskData.getString ("_SWITCH_MASK_").trim();

				// not empty
				if (mask.length() <= 0) {
					re.setReason (_rs.getString ("Error.noMask"));
					rl.failed (re);
					return;
				}

				// hex
				try {
					// Only checks that the text parses as hex ("ff" gives 255). The value is
					// discarded. Anything above 7FFFFFFFFFFFFFFF (e.g. 16 digits starting with
					// 8-F) overflows a long and is reported as a bad mask.
					Long.parseLong (mask, 16);
				} // end try
				catch (NumberFormatException e) {
					re.setReason (MessageFormat.format (_rs.getString ("Error.badMask"),
						new Object[] { mask }));
					rl.failed (re);
					return;
				} // end catch

				// Reached only when the mask is non-empty and parses as hex.
				rl.succeeded (re);

			} // end dataOK
		});

	} // end addSwitchFields

	/**
	 * Checks switch data with the host: runs hafence with the arguments (which hold -f, so
	 * nothing changes) and reports whether it exits 0; on failure the reason is its error text.
	 *
	 * @param	args		the hafence arguments
	 * @param	tester		the task that asks
	 * @param	listener	hears the outcome
	 * @param	target		the task data being verified
	 */
	public void verifyData(String args, ItemTester tester, final ResultListener listener,
		Object target) {

		final StringBuffer errorText = new StringBuffer();
		_hc.getPrivBroker().runPriv("hafence", args, new ProcessListener() {
			public void processOutputData(ProcessEvent e) {
			}

			public void processErrorData(ProcessEvent e) {
				errorText.append(new String(e.getBytes()));
			}

			public void processExited(ProcessEvent e) {
				ResultEvent re = new ResultEvent(_taskContext.getTask());
				if (e.getExitCode() == 0) {
					listener.succeeded(re);
				} else {
					re.setReason(errorText.toString().trim());
					listener.failed(re);
				}
			}
		});

	} // end verifyData

	/**
	 * Checks whether the item's switch hostname matches the one in the task data.
	 *
	 * @param item the Item to test
	 * @return TEST_PASSED if the hostnames match, TEST_FAILED if not
	 */
	public ItemTestResult testItem (Item item) {

		// verify hostname
		if (!item.getString ("_SWITCH_HOSTNAME_").equals (
			_taskData.getString ("_SWITCH_HOSTNAME_"))) {
			return ItemTestResult.TEST_FAILED;
		} // end if

		return ItemTestResult.TEST_PASSED;

	} // end testItem

} // end class AbstractSwitchTask
