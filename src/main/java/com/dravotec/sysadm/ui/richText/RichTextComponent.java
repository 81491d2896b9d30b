package com.dravotec.sysadm.ui.richText;

import javax.swing.JLabel;

/**
 * Shows rich text: HTML text as a Swing label renders it.
 */
public class RichTextComponent extends JLabel {

    public RichTextComponent(String text) {
        super(text);
    }

    public void setText(String text) {
        super.setText("<html>" + text);
    }

    /**
     * @return the text with the characters that rich text gives a meaning to escaped, so it
     *         shows as it is.
     * @param breakLines whether the text's line breaks are kept as line breaks.
     */
    public static String quoteString(String text, boolean breakLines) {
        String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return breakLines ? s.replace("\n", "<br>") : s;
    }
}
