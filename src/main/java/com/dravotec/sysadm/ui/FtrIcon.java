package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.Attribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.Hashtable;
import javax.swing.Icon;

/**
 * An icon described by drawing calls in a 0..100 square with y up, scaled into the icon's size
 * when painted. Subclasses implement draw() with color, vertex and the bgn/end calls.
 * <p>
 * Colours: 0 to 15 index the 16-entry standard colour map; a negative value -n is the grey of
 * level n (n from 1 to 255, -255 being white); iconcolor is the icon's own colour. The attribute
 * "frame" (default 0) selects the picture of a many-frame icon.
 */
public abstract class FtrIcon implements Icon {

    private static final Color[] COLOR_MAP = {
        Color.BLACK, new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 128, 0),
        new Color(0, 0, 128), new Color(128, 0, 128), new Color(0, 128, 128),
        new Color(192, 192, 192), new Color(128, 128, 128), Color.RED, Color.GREEN,
        Color.YELLOW, Color.BLUE, Color.MAGENTA, Color.CYAN, Color.WHITE,
    };
    private static final int SIZE = 32;

    /** The icon's own colour, in the colour numbering of color(int). */
    protected int iconcolor = 14;

    private final Hashtable _attrs = new Hashtable();
    private Graphics2D _g;
    private AffineTransform _at;
    private Path2D.Double _path;
    private Color _color = Color.BLACK;

    protected FtrIcon() {
        set(new Attribute("frame", 0L));
    }

    /**
     * Draws the picture with the calls below.
     */
    protected abstract void draw();

    protected Attribute get(String key) {
        return (Attribute) _attrs.get(key);
    }

    protected void set(Attribute attr) {
        _attrs.put(attr.getKey(), attr);
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        _g = (Graphics2D) g.create();
        _g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        _at = new AffineTransform(getIconWidth() / 100.0, 0, 0, -getIconHeight() / 100.0,
                                  x, y + getIconHeight());
        _color = Color.BLACK;
        draw();
        _g.dispose();
        _g = null;
    }

    protected void color(int c) {
        _color = toColor(c);
    }

    protected void vertex(double x, double y) {
        if (_path.getCurrentPoint() == null) {
            _path.moveTo(x, y);
        } else {
            _path.lineTo(x, y);
        }
    }

    protected void bgnpolygon() {
        _path = new Path2D.Double();
    }

    protected void endpolygon() {
        _g.setColor(_color);
        _g.fill(shape(true));
    }

    protected void bgnoutlinepolygon() {
        bgnpolygon();
    }

    /**
     * Fills the polygon with the current colour and outlines it in outlineColor.
     */
    protected void endoutlinepolygon(int outlineColor) {
        Shape s = shape(true);
        _g.setColor(_color);
        _g.fill(s);
        _g.setColor(toColor(outlineColor));
        _g.draw(s);
    }

    protected void bgnline() {
        bgnpolygon();
    }

    protected void endline() {
        _g.setColor(_color);
        _g.draw(shape(false));
    }

    protected void bgnclosedline() {
        bgnpolygon();
    }

    protected void endclosedline() {
        _g.setColor(_color);
        _g.draw(shape(true));
    }

    private Shape shape(boolean closed) {
        if (closed) {
            _path.closePath();
        }
        return _at.createTransformedShape(_path);
    }

    private static Color toColor(int c) {
        if (c < 0) {
            int level = -c & 0xff;
            return new Color(level, level, level);
        }
        return COLOR_MAP[c & 15];
    }
}
