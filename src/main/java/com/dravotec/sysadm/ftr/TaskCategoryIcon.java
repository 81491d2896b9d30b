/*
 * Draws a fixed vector icon by sending the inherited FtrIcon drawing calls a hard-coded sequence
 * of colour, shape-begin, vertex and shape-end calls. draw hands off to include0, which keeps no
 * state of its own and only reads the inherited iconcolor for its first shape. Each shape opens
 * with a bgn call, lists its vertices and closes with the matching end call, so these pairs must
 * stay balanced. All coordinates lie between about 2 and 99 on both axes.
 */
package com.dravotec.sysadm.ftr;

import com.dravotec.sysadm.ui.FtrIcon;

public class TaskCategoryIcon extends FtrIcon {
	@Override
	protected void draw() {
		// Because include0 is protected and non-final, a subclass that overrides it replaces the
		// whole drawing.
		include0();
	}//end-draw

	protected void include0() {

		// Back panel spans x 2.5 to 52.5 and y 28.75 to 98.75, so it is 50 wide and 70 tall, and
		// it is the only shape here drawn in iconcolor.
		color(iconcolor);
		bgnoutlinepolygon();
		vertex(2.5, 98.75);
		vertex(52.5, 98.75);
		vertex(52.5, 28.75);
		vertex(2.50, 28.75);
		endoutlinepolygon(0);

		color(-68);
		// The bar is 23.24 to 29.73 wide and runs from 42.50 to 70.08. The next three pieces sit
		// at its lower left, upper left and lower right.
		bgnpolygon();
		vertex(23.24, 70.08);
		vertex(23.24, 42.50);
		vertex(29.73, 42.50);
		vertex(29.73, 70.08);
		endpolygon();

		bgnpolygon();
		vertex(20.00, 42.50);
		vertex(23.24, 42.50);
		vertex(23.24, 47.37);
		vertex(20.00, 45.74);
		endpolygon();

		bgnpolygon();
		vertex(20.00, 66.83);
		vertex(23.24, 65.21);
		vertex(23.24, 70.08);
		vertex(20.00, 70.08);
		endpolygon();

		bgnpolygon();
		vertex(29.73, 42.50);
		vertex(32.98, 42.50);
		vertex(32.98, 45.74);
		vertex(29.73, 47.37);
		endpolygon();

		color(0);
		// Retraces, vertex for vertex, the outer edge of the four filled pieces above in colour 0.
		// Moving a piece means moving the matching vertex here too.
		bgnclosedline();
		vertex(23.24, 70.08);
		vertex(20.00, 70.08);
		vertex(20.00, 66.83);
		vertex(23.24, 65.21);
		vertex(23.24, 47.37);
		vertex(20.00, 45.74);
		vertex(20.00, 42.50);
		vertex(32.98, 42.50);
		vertex(32.98, 45.74);
		vertex(29.73, 47.37);
		vertex(29.73, 70.08);
		endclosedline();

		color(-68);
		// Sixteen vertices ring the centre (24.80, 82.20), taken as (19.60+30.01)/2 and
		// (77.00+87.41)/2, with a radius of about 5.2.
		bgnoutlinepolygon();
		vertex(24.80, 87.41);
		vertex(26.20, 87.41);
		vertex(28.61, 86.01);
		vertex(30.01, 83.60);
		vertex(30.01, 82.20);
		vertex(30.01, 80.81);
		vertex(28.61, 78.40);
		vertex(26.20, 77.00);
		vertex(24.80, 77.00);
		vertex(23.41, 77.00);
		vertex(20.99, 78.40);
		vertex(19.60, 80.81);
		vertex(19.60, 82.20);
		vertex(19.60, 83.60);
		vertex(20.99, 86.01);
		vertex(23.41, 87.41);
		endoutlinepolygon(0);

		color(-247);
		// Second panel spans x 43.53 to 96.85 and y 2.75 to 75.12, so it overlaps the first panel
		// between x 43.53 and 52.5.
		bgnoutlinepolygon();
		vertex(43.53, 75.12);
		vertex(96.85, 75.12);
		vertex(96.85, 2.75);
		vertex(43.53, 2.75);
		endoutlinepolygon(-136);

		color(-136);
		bgnline();
		vertex(89.23, 69.02);
		vertex(64.86, 69.02);
		endline();

		color(-85);
		// Short colour -85 strokes sit around the point near (43.18, 43.7) that the colour -51
		// lines below start from.
		bgnline();
		vertex(43.53, 50.64);
		vertex(43.53, 59.57);
		endline();

		bgnline();
		vertex(52.65, 54.69);
		vertex(47.42, 48.38);
		endline();

		bgnline();
		vertex(55.25, 43.60);
		vertex(46.99, 43.60);
		endline();

		bgnline();
		vertex(32.62, 52.52);
		vertex(39.80, 46.64);
		endline();

		bgnline();
		vertex(43.53, 38.16);
		vertex(43.53, 27.27);
		endline();

		color(-136);
		bgnline();
		vertex(89.23, 62.93);
		vertex(64.86, 62.93);
		endline();

		color(-170);
		bgnoutlinepolygon();
		vertex(58.76, 56.84);
		vertex(89.23, 56.84);
		vertex(89.23, 50.74);
		vertex(58.76, 50.74);
		endoutlinepolygon(-255);
		color(-255);
		bgnoutlinepolygon();
		vertex(81.62, 6.77);
		vertex(89.23, 6.77);
		vertex(89.23, 10.58);
		vertex(81.62, 10.58);
		endoutlinepolygon(-255);
		color(-51);
		// Each of these seven colour -51 segments has one end at (43.17, 43.92) or (43.19, 43.55).
		bgnline();
		vertex(46.58, 53.79);
		vertex(43.17, 43.92);
		endline();
		bgnline();
		vertex(39.38, 54.98);
		vertex(43.17, 43.92);
		endline();
		bgnline();
		vertex(53.52, 48.82);
		vertex(43.17, 43.92);
		endline();
		bgnline();
		vertex(43.19, 43.55);
		vertex(31.77, 47.36);
		endline();
		bgnline();
		vertex(43.19, 43.55);
		vertex(39.38, 32.12);
		endline();
		bgnline();
		vertex(43.19, 43.55);
		vertex(47.00, 32.49);
		endline();
		bgnline();
		vertex(43.17, 43.92);
		vertex(52.97, 38.15);
		endline();
		color(-119);
		// Lower band covers y 14.18 to 26.36. The colour -254 band at 191 covers 26.36 to 32.46,
		// and the closed line at 199 frames both, from 14.18 to 32.46.
		bgnpolygon();
		vertex(52.67, 26.36);
		vertex(89.23, 26.36);
		vertex(89.23, 14.18);
		vertex(52.67, 14.18);
		endpolygon();

		color(-168);
		bgnoutlinepolygon();
		vertex(47.79, 70.24);
		vertex(56.94, 70.24);
		vertex(56.94, 61.10);
		vertex(47.79, 61.10);
		endoutlinepolygon(-136);
		color(-254);
		bgnpolygon();
		vertex(52.67, 32.46);
		vertex(89.23, 32.46);
		vertex(89.23, 26.36);
		vertex(52.67, 26.36);
		endpolygon();

		color(-136);
		bgnclosedline();
		vertex(52.67, 32.46);
		vertex(89.23, 32.46);
		vertex(89.23, 14.18);
		vertex(52.67, 14.18);
		endclosedline();
		color(-170);
		bgnoutlinepolygon();
		vertex(58.52, 45.69);
		vertex(88.99, 45.69);
		vertex(88.99, 39.60);
		vertex(58.52, 39.60);
		endoutlinepolygon(-255);
		color(-136);
		// Marks the seam at y 26.36 between the two stacked bands.
		bgnline();
		vertex(88.73, 26.36);
		vertex(52.67, 26.36);
		endline();
		color(-85);
		bgnline();
		vertex(53.95, 33.37);
		vertex(46.77, 39.46);
		endline();
		bgnline();
		vertex(37.85, 43.81);
		vertex(31.75, 44.03);
		endline();
		color(-51);
		bgnline();
		vertex(43.19, 43.55);
		vertex(31.77, 39.74);
		endline();
		color(-85);
		bgnline();
		vertex(33.49, 33.37);
		vertex(40.33, 40.69);
		endline();

	}
}
