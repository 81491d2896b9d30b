/*
 * Draws three outlined polygons in a fixed order. The first and third use the inherited iconcolor
 * and the middle one a fixed colour. Each polygon shares one edge with the next, for example
 * (42.93, 35.6)–(75, 51.63).
 */
package com.dravotec.sysadm.ftr;

import com.dravotec.sysadm.ui.FtrIcon;

public class ClosedArrow extends FtrIcon {
    protected void draw() {
        include0();
    }

    protected void include0() {
        color(iconcolor);
        bgnoutlinepolygon();
        vertex(42.93, 35.6);
        vertex(75, 51.63);
        vertex(75, 77.5);
        vertex(42.93, 61.47);
        endoutlinepolygon(0);
        // Only this middle polygon has a fixed colour, so its shade stays the same whatever
        // iconcolor holds.
        color(0xffffff78);
        bgnoutlinepolygon();
        vertex(53.62, 53.13);
        vertex(42.93, 35.6);
        vertex(75, 51.63);
        vertex(85.69, 69.16);
        endoutlinepolygon(0);
        color(iconcolor);
        bgnoutlinepolygon();
        vertex(53.62, 40.94);
        vertex(69.66, 29.08);
        vertex(85.69, 56.98);
        vertex(85.69, 69.16);
        vertex(53.62, 53.13);
        endoutlinepolygon(0);
    }
}
