package com.dravotec.sysadm.plugin;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.richText.RichTextComponent;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.PrivBroker;
import com.dravotec.sysadm.util.ProcessEvent;
import com.dravotec.sysadm.util.ProcessListener;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.MissingResourceException;

public class PcpViewer implements ProcessListener {

  private final static String CLASS_NAME = "PcpViewer";
  private PrivBroker _privBroker;
  private HostContext _hc;
  private UIContext _uic;
  private ResourceStack _rs;
  private String _product;
  private String _pcptool_priv;
  private StringBuffer _outputText;
  private StringBuffer _errorText;

    public static final String PCP_ERROR           = "PCP.error.";
    public static final String PCP_ERROR_UNKNOWN   = PCP_ERROR + "unknown";
    public static final String PCP_ERROR_NONE      = PCP_ERROR + "none";

  public PcpViewer(String product, HostContext hc, String pcptool_priv) {
    _outputText = new StringBuffer();
    _errorText = new StringBuffer();
    _product = product;
    _pcptool_priv = pcptool_priv;
    _hc = hc;
    _uic = new UIContext();
    _rs = new ResourceStack();
    // Both pushes share one try block, so a missing base bundle also skips the product bundle.
    try {
      _rs.pushBundle("com.dravotec.sysadm.plugin.PcpViewerP");
      _rs.pushBundle(product + "." + CLASS_NAME + "P");
    } catch(MissingResourceException e) {
      // Ignore - this just means they didn't override something
    }
    _privBroker = _hc.getPrivBroker();
  }

  /* ****************************************************************************
  **
  ** Static function to launch Pcp.
  */

  public static void launchPCP(String product, HostContext hc, String pcptool_priv){
    PcpViewer pcpViewer = new PcpViewer(product, hc, pcptool_priv);
    pcpViewer.startPcp();
  }

  private void startPcp(){

    // The busy state is cleared in processExited, which then reports any error, or when the
    // privilege check fails.
    _uic.busy();
    // find the X display to pass to the PCP tool
    String display = "";
    try {
      String[] argv = new String[2];
      argv[0] = "printenv";
      argv[1] = "DISPLAY";
      Process proc = Runtime.getRuntime().exec(argv);
      InputStream is = proc.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(is)) ;
      // This is null when DISPLAY is unset, and is passed on unchanged.
      display = reader.readLine();
      reader.close();
      proc.getErrorStream().close();
      proc.getOutputStream().close();
      proc.waitFor();
      // A local display such as ":1" becomes "<local host name>:1", keeping its number. A lookup
      // failure keeps the original value.
      if (display != null && display.indexOf(":") == 0) {
	try {
	  InetAddress localhost = InetAddress.getLocalHost();
	  display = localhost.getHostName() + display;
	} catch(UnknownHostException e) {
	  Log.trace(CLASS_NAME, "Failed to printenv DISPLAY" + e);
	}
      }
    } catch (Exception e) {
      Log.trace(CLASS_NAME, "Failed to printenv DISPLAY " + e);
    }
    // The display string is the single argument to the privileged PCP command.
    runCommand(_pcptool_priv, display, this);
  }

  private void runCommand(final String privcmd, final String command,
			         final ProcessListener pl) {

    Log.debug(CLASS_NAME, "runCommand " + privcmd + " " + command);

    if (_uic == null) {
      _uic = new UIContext();
    }
    // The buffers are emptied per run so error text from an earlier run is not reported.
    _outputText.setLength(0);
    _errorText.setLength(0);

    _privBroker = _hc.getPrivBroker();

    String[] privCmds = new String[1];
    privCmds[0] = privcmd;

    _privBroker.checkPrivs(privCmds, new ResultListener() {

      /**
      * @param r result event that indicates the function worked.
      */
      public void succeeded(ResultEvent r) {
        // This object is the listener, so output and error text collect in the buffers until exit.
        _privBroker.runPriv(privcmd, command, pl);
      }

      /**
      * @param r result event that indicates the function failed.
      * The busy state is cleared and the reason is posted as an error.
      */

      public void failed(ResultEvent r) {
        _uic.notBusy();
        _uic.postError(r.getReason());
      }
    }); // from checkPrivs.
  } // from runCommand

  /* ****************************************************************************
  **
  ** Handle a complete exit.
  **
  */
  public void processExited(final ProcessEvent e) {
    _uic.notBusy(new ResultListener() {
      public void succeeded(ResultEvent r) {

        int exitCode = e.getExitCode();
        // Exit code 0 posts nothing.
        if (exitCode != 0) {
          String msg1;
          try {
            // Messages are looked up per exit code, for example exit 2 reads "PCP.error.2". The
            // unknown fallback takes {0} host and {1} detail.
            msg1 = _rs.getString(PCP_ERROR + exitCode);
          }
          catch (MissingResourceException ex) {
            msg1 = _rs.getString(PCP_ERROR_UNKNOWN, "Unable to launch PCP on server {0}: {1}");
          }
          // Error output is quoted for rich text. Empty output uses the "none" message instead.
          String msg2 = RichTextComponent.quoteString(_errorText.toString().trim(), true);
          if (msg2.length() == 0)
            msg2 = _rs.getString(PCP_ERROR_NONE, "unknown error");
          String msg = MessageFormat.format(msg1, new Object[] {_hc.getHostName(), msg2});
          _uic.postError(msg);
        }
      }
      public void failed(ResultEvent r) {
        Log.fatal("PcpViewer notBusy failed");
      }
    });
  }

  /* ****************************************************************************
  **
  ** Collect the output and error text of the PCP process.
  */
  public void processOutputData(ProcessEvent e) {
    _outputText.append(new String(e.getBytes()));
  }

  public void processErrorData(ProcessEvent e) {
    _errorText.append(new String(e.getBytes()));
  }
}
