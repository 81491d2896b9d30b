package com.dravotec.sysadm.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The part of the screen that the program's windows are placed in. Nothing bounds them
 * unless the system property sysadm.boundingScreen gives that part as x,y,width,height.
 */
public class BoundingScreen {

    private static final String PROPERTY = "sysadm.boundingScreen";

    /**
     * @return whether a bounding screen is set.
     */
    public static boolean getBoundingScreenSet() {
        return System.getProperty(PROPERTY) != null;
    }

    /**
     * @return the location that centers a window of that size on the bounding screen.
     */
    public static Point getCenterLocation(Dimension size) {
        Rectangle r = getBounds();
        return new Point(r.x + (r.width - size.width) / 2, r.y + (r.height - size.height) / 2);
    }

    /**
     * @return the bounds of a log viewer window: the whole bounding screen.
     */
    public static Rectangle getLogViewerBounds() {
        return getBounds();
    }

    private static Rectangle getBounds() {
        String[] v = System.getProperty(PROPERTY).split(",");
        return new Rectangle(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()),
                             Integer.parseInt(v[2].trim()), Integer.parseInt(v[3].trim()));
    }
}
