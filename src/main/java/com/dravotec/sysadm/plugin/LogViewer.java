package com.dravotec.sysadm.plugin;

import com.dravotec.sysadm.manager.taskManager.TaskManagerFrame;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.PrivBroker;
import com.dravotec.sysadm.util.ProcessEvent;
import com.dravotec.sysadm.util.ProcessListener;
import com.dravotec.sysadm.util.ProcessWatcher;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.Vector;

/******************************************************************************
** LogViewer class.
**
** This class provides the log viewer functionality.  It opens the
** log viewer window and calls the readLog command to display the
** output on the screen.
**
*/
public class LogViewer implements TaskManagerFrame
  {

  // variables
  LogViewerFrame    _frame = null; // pointer to the frame
  HostContext       _hc;          // HostContext object passed to this class
  ResourceStack     _rs;          // ResourceStack for lookups
  UIContext         _uic;         // UIContext for this class

  private PrivBroker _privBroker;        // broker for process control
  Process           _proc = null;        // the read process if started

  protected String  _product;
  private String  _dialogTitle;       // dialog title
  private String  _className;
  // priv command that reads the log; subclasses pass their own
  private String  _readLogCmd = "readLog";

  private String  _initLines;            // how many lines to display at startup

  private static final String _class = "LogViewer";

  /****************************************************************************
  **
  ** LogViewer constructor.
  */
  public LogViewer(String product)
    {
    setup(product, "LogViewer");
    }

   protected LogViewer (String product, String className, String readLogCmd)
    {
    setup(product, className);
    _readLogCmd = readLogCmd;
    }

  // All the constructors do a lot of the same stuff
  private void setup(String product, String className)
    {
    _product = product;
    _uic = new UIContext();
    _rs = _uic.getResourceStack();
    _className = className;

    Log.debug(_class, "product " + product +
              " className " + className);
    // Bundles are pushed from most general to most specific so later ones override earlier keys:
    // the TaskContext bundle first, then the plugin bundle, then the optional product bundle.
    _rs.pushBundle(TaskContext.class.getName() + "P");
    Log.debug(_class, "pushed com.dravotec.sysadm.plugin." + className);
    _rs.pushBundle("com.dravotec.sysadm.plugin." + className + "P");
    // give someone a chance to overwrite
    try 	{
	    // A product need not supply this bundle. A missing one is ignored and the plugin bundle's
	    // values stand.
	    _rs.pushBundle(_product + "." + className + "P");
      }
    catch (MissingResourceException e) {}

    // get several UI text items from resources
    _initLines = _rs.getString("LogViewer.initialLines");
    // Keys keep the "LogViewer." prefix even for subclasses, so a subclass bundle overrides by
    // reusing the same key names.
    _dialogTitle = _rs.getString("LogViewer.dialogTitle");
    _uic.setDialogTitle(_dialogTitle);
    }

  /****************************************************************************
  **
  ** Initializes the internal variables used by the LogViewer.
  **
  ** @param hc HostContext this frame is running in.
  ** @param uic UIContext (not used).
  **/
  public void initTaskManagerPlugin(HostContext hc, UIContext uic)
    {
    // This must run before taskManagerLaunchFrame, which relies on _hc and _privBroker. The uic
    // argument is ignored; this object keeps its own context.
    _hc = hc;
    _uic.setHostContext(_hc);

    // get reference to PrivBroker for executing priv commands
    _privBroker = _hc.getPrivBroker();
    }

  /****************************************************************************
  ** static function that looks for a LogViewer registered in this context
  ** under the given key and raises it if found.
  **/
  public static boolean launchedLogViewer(String context_info, HostContext hc)
    {
    // Only the first client under the key is raised. An empty list returns false so the caller
    // builds a new window.
    Vector clients = hc.getClients(context_info);
    if (clients.size() > 0)
      {
      ((HostContext.Client) clients.elementAt(0)).getFrame().toFront();
      return true;
      }

    return false;
    }
    

  /***************************************************************************
  ** Static function to launch a LogViewerFrame.
  ** Raises the existing viewer for this product if there is one,
  ** otherwise creates a new window.
  */
  public static void launchLogViewer (String product, HostContext hc)
    {
    // The key matches the one taskManagerLaunchFrame() registers, so a second launch for the same
    // product raises the existing window.
    if (LogViewer.launchedLogViewer("LogViewer" + product, hc))
      return;
    LogViewer logViewer = new LogViewer(product);
    logViewer.initTaskManagerPlugin(hc, null);
    logViewer.taskManagerLaunchFrame();
    }


  /****************************************************************************
  **
  ** Launch the LogViewerFrame, registered under the given key.
  */

  public void taskManagerLaunchFrame(String context_info)
    {
    if (LogViewer.launchedLogViewer(context_info, _hc))
      return;
  
    // The read command is the only privilege asked for, and it is also the command startReader
    // runs.
    String[] privs = new String[1];
    privs[0] = _readLogCmd;
    // This is a final copy so the anonymous listener below can register under the caller's key.
    final String key = context_info;
    _uic.getPrivs(privs, new ResultListener()
      {

      /**
      **
      ** @param e the result event
      */
      public void succeeded(ResultEvent e)
        {
        Log.debug(_class, "checkPrivs succeeded");
        // create new LogViewerFrame
        _frame = new LogViewerFrame(_hc, _rs);
        // Dialogs posted through _uic are parented on the new frame's scroll pane.
        _uic.setDialogParent(_frame.getDialogParent());
        // inform host context of this client instance of our frame
        final HostContext.Client client = new HostContext.Client(_frame, _uic);
        // Registering under the key is what lets launchedLogViewer find and raise this window
        // later.
        _hc.registerClient(client, key);
        // add listener to window so we can do cleanup
        _frame.addWindowListener(new WindowAdapter()
          {
          // Unregister so the next launch builds a fresh window. Clear _frame so later process
          // output and the exit event are ignored, then kill the reader. Its exit then sees a null
          // _frame and does not close again.
          public void windowClosing(WindowEvent e)
            {
            _hc.unregisterClient(client);
            _frame.removeWindowListener(this);
            _frame = null;
            if (_proc != null)
              _proc.destroy();
            }
          });

	// The reader starts only after _frame exists, because output arriving while _frame is null is
	// dropped.
	startReader();
        }

      /**
      ** @param e the result event
      */
      public void failed(ResultEvent e)
        {
        Log.debug(_class, "checkPrivs failed");
        String reason = e.getReason();
        // A failure without a reason posts nothing.
        if (reason != null)
          _uic.postError(reason);
        }
      });
    }
  /** just a passthrough: */
  public void taskManagerLaunchFrame()
    {
    String context_info = "LogViewer" + _product;
    taskManagerLaunchFrame(context_info);
    }

  /****************************************************************************
  **
  ** The reader process listener captures all of the text that we
  ** subsequently add to our text area.
  */
  private class ReaderProcessListener implements ProcessListener
    {
    private ReaderProcessListener()
      {
      }

    /**
    ** @param e the process event
    */
    public void processOutputData(ProcessEvent e)
      {
      // Output arriving after the window has closed is discarded.
      if ( _frame != null )
        _frame.addEntry(new String(e.getBytes()));
      }

    /**
    ** @param e the process event
    */
    public void processErrorData(ProcessEvent e)
      {
      // post the error through a fresh UIContext: the message gets the dialog title but not the
      // frame as parent.
      UIContext uic = new UIContext();
      uic.setDialogTitle(_dialogTitle);
      uic.postInfo(new String(e.getBytes()));
      }

    /**
    ** @param e the process event
    */
    public void processExited(ProcessEvent e)
      {
      Log.trace(_class, "processExited");
      // Closing by event runs the same cleanup as a user close. The null check stops a second
      // close after the user already closed the window.
      if (_frame != null)
        {
        // Closing as if the user really did it.
        _frame.dispatchEvent(new WindowEvent(_frame, WindowEvent.WINDOW_CLOSING));
        }
      }
    }

  /****************************************************************************
  **
  ** Helper method to reduce code duplication and encapsulate reading.
  */
  final void startReader()
    {
    String[] argv     = new String[1];
    // The only argument is the initial line count string read from resources.
    argv[0] = _initLines;
    // The process is kept so closing the window can destroy it.
    _proc = _privBroker.runPriv(_readLogCmd, argv);
    ProcessWatcher pw = new ProcessWatcher(_proc);
    // The listener is attached before watching starts so no early output or exit is missed.
    pw.addProcessListener(new ReaderProcessListener());
    pw.startWatching();
    }
  }
