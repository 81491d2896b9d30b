package com.dravotec.sysadm.plugin;

import com.dravotec.sysadm.ui.BoundingScreen;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.RFrame;
import com.dravotec.sysadm.ui.richText.RichTextComponent;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;

/******************************************************************************
** LogViewerFrame class.
**
** Implements the display window and the menu for the LogViewer.
**
*/
public class LogViewerFrame extends RFrame
  {
  private HostContext   _hc;      // HostContext this frame is running in
  private ResourceStack _rs;      // ResourceStack this frame is using
  private RFrame        _aboutFrame;// RFrame for about this window(independent of system) frame
  private JTextArea     _textport;// JTextArea that displays the log entries
  private JScrollPane   _logPane; // JScrollPane that displays our log pane
  private Font          _baseFont;// base font for this window's text
  /**
   * This is a cap on displayed lines. Older text is cut from the top once the count exceeds it.
   */
  private int           _maxLines = 1000; // number of lines to keep in the display
  private int           _linesLost = 0;   // number of lines that got dropped on floor because of _maxLines

  private String _class = "ViewLogsForm"; // used for logging

  /****************************************************************************
  **
  ** LogViewerFrame
  **
  */
  public LogViewerFrame(HostContext hc, ResourceStack rs)
    {
    // save the passed in items for future reference
    _hc = hc;
    _rs = rs;

    // set title of the frame
    setTitle(MessageFormat.format(_rs.getString("LogViewer.windowTitle"),
                                    new String[] { _hc.getHostName() }));

    // dispose the frame when it is closed
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // get base font for our window
    _baseFont = Font.decode(_rs.getString("LogViewer.baseFont"));

    // get initial size
    int initW = _rs.getPixels("LogViewer.initialWidth");
    int initH = _rs.getPixels("LogViewer.initialHeight");

    // set up the text area used for our log display
    _textport = new JTextArea();

    _textport.setEditable(false);
    _textport.setFont(_baseFont);
    _logPane  = new JScrollPane(_textport);

    // The preferred size is only set without a bounding screen. With one, setBounds after pack
    // decides the size.
    if (!BoundingScreen.getBoundingScreenSet())
      _logPane.setPreferredSize(new Dimension(initW,initH));

    setContentPane(_logPane);

    // Build the menu
    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    buildOptionsMenu(menuBar);

    // Display the frame
    pack();

  // This runs after pack(), since pack would otherwise replace these bounds.
  if (BoundingScreen.getBoundingScreenSet())
    {
    setBounds(BoundingScreen.getLogViewerBounds());
    }

    // The frame is already visible when the constructor returns.
    setVisible(true);
    }

  /****************************************************************************
  **
  ** Component to parent dialogs on.
  */
  JComponent getDialogParent()
    {
    return _logPane;
    }

  /****************************************************************************
  **
  ** Add text to our display.
  */
  public void addEntry(String l)
    {
    // if our display is too long, chop off the first part
    if ( _textport.getLineCount() > _maxLines )
      {

      // record how many we are losing
      int l2remove = _textport.getLineCount() - _maxLines;
      _linesLost += l2remove;

      try
        {
        // eliminate some lines
        int offset = _textport.getLineEndOffset(l2remove - 1);
        _textport.replaceRange(null,0,offset);
        }
      catch (BadLocationException ble)
        {
        // On failure the text stays untrimmed, but the new entry is still appended.
        Log.error(_class, "bad text handling in handleMessage");
        }
      }

    // update in any case
    _textport.append(l);

    // Always scroll to the bottom after our update
    _textport.setCaretPosition(_textport.getDocument().getLength());
    }

  /****************************************************************************
  * The construction of the options menu has been pulled out into
  * a separate methode for easier categorization.
  */
  private void buildOptionsMenu(JMenuBar menuBar)
    {
    // Build the Options menu
    {
      JMenu optionsMenu = new JMenu(_rs.getString("LogViewer.optionsMenu.label"));
      setMnemonic(optionsMenu, "LogViewer.optionsMenu.mnemonic");
      /*
      ** Options Menu
      */
      menuBar.add(optionsMenu);

    {
      JMenuItem fileMenuItem;
      fileMenuItem = new JMenuItem(_rs.getString("LogViewer.optionsMenu.aboutThis.label"));
      setMnemonic(fileMenuItem, "LogViewer.optionsMenu.aboutThis.mnemonic");
      optionsMenu.add(fileMenuItem);
      fileMenuItem.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae)
          {
          // Create a frame showing the about text.
          String docText = _rs.getString("LogViewer.aboutThis.Text");
          String docTitle = _rs.getString("LogViewer.aboutThis.Title");
          final RichTextComponent rtc = new RichTextComponent(docText);
          // Each About selection builds a new frame. The field holds only the latest one; closing
          // a frame, by its close button or its window, disposes it.
          _aboutFrame = new RFrame(docTitle);
          _aboutFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          _aboutFrame.getContentPane().add(rtc);
          JPanel panel = new JPanel();
          JButton closeButton = new JButton(
              _rs.getString("RichTextArea.glossary.closeButtonLabel"));
          panel.add(closeButton);
          _aboutFrame.getContentPane().add(panel,BorderLayout.SOUTH);
          closeButton.addActionListener(new ActionListener(){
            public void  actionPerformed(ActionEvent ae)
              {
              SwingUtilities.getWindowAncestor((JButton) ae.getSource()).dispose();
              }
            });
            _aboutFrame.pack();
            if (BoundingScreen.getBoundingScreenSet())
              _aboutFrame.setBounds(BoundingScreen.getLogViewerBounds());
            _aboutFrame.setVisible(true);
          }
        });
    }

        JMenuItem clearDisplay = new JMenuItem(_rs.getString("LogViewer.optionsMenu.clearDisplay.label"));
        setMnemonic(clearDisplay, "LogViewer.optionsMenu.clearDisplay.mnemonic");
        optionsMenu.add(clearDisplay);
        clearDisplay.addActionListener(new ActionListener(){
        public void  actionPerformed(ActionEvent ae)
          {
          // count the discarded lines
          _linesLost += _textport.getLineCount();
         _textport.setText(null);
          }
        });

      /*
      ** Close this window.
      */
      optionsMenu.addSeparator();
      JMenuItem menuItem;
      menuItem = new JMenuItem(_rs.getString("LogViewer.optionsMenu.close.label"));
      setMnemonic(menuItem, "LogViewer.optionsMenu.close.mnemonic");
      optionsMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent ae)
          {
          // Deliver the close as a window-closing event on a later
          // pass of the event queue.
          SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
              {
              dispatchEvent(new WindowEvent(LogViewerFrame.this, WindowEvent.WINDOW_CLOSING));
              }
            });
          }
        });
    }
    }  // end of buildOptionsMenu

  /**
   * Set the mnemonic of a JMenuItem from a resource.
   *
   * @param component item to set menu item
   * @param resource resource key to use for menu
   */
  private void setMnemonic(JMenuItem component, String resource)
  {
    String m = _rs.getString(resource);
    // An empty resource leaves the item without a mnemonic. Only the first character is used.
    if (m.length() > 0)
      component.setMnemonic(m.charAt(0));
  }

  }
