/*
 * Draws a fixed vector icon through the same inherited begin, vertex and end calls: draw runs
 * include0, which emits its shapes in a set order. A colour 8 parallelogram comes first, then
 * outline polygons in the inherited iconcolor, with two short colour 0 lines between them. Vertex
 * y runs from -0.20 to 92.13, so one corner sits just below zero.
 */
package com.dravotec.sysadm.ftr;

import com.dravotec.sysadm.ui.FtrIcon;

public class UserCategoryIcon extends FtrIcon {

	@Override
	protected void draw() {
		// Every shape comes from include0. Overriding it in a subclass replaces the whole icon.
		include0();
	}//end-draw

	protected void include0() {

		// This is a parallelogram because opposite edges match: (5.73−52.20, 23.04+0.20) gives
		// (−46.47, 23.24), and (93.51−47.04, 20.46−43.69) gives (46.47, −23.23), so each edge
		// drops about 1 in 2.
		color(8);
		bgnpolygon();
		vertex(52.20, -0.20);
		vertex(5.73, 23.04);
		vertex(47.04, 43.69);
		vertex(93.51, 20.46);
		endpolygon();

		// No colour call comes before the next four outlines, so they take the colour set here.
		// After each colour 0 line, iconcolor is set again for the same reason.
		color(iconcolor);
		bgnoutlinepolygon();
		vertex(30.65, 27.22);
		vertex(18.94, 33.08);
		vertex(18.94, 36.01);
		vertex(47.48, 50.23);
		vertex(52.61, 47.72);
		vertex(52.61, 44.80);
		vertex(58.47, 41.87);
		endoutlinepolygon(0);

		bgnoutlinepolygon();
		vertex(41.16, 64.18);
		vertex(13.07, 49.19);
		vertex(8.83, 55.49);
		vertex(7.51, 58.41);
		vertex(7.21, 62.37);
		vertex(7.21, 75.55);
		vertex(7.07, 77.74);
		vertex(8.68, 79.95);
		vertex(29.18, 90.19);
		vertex(31.38, 90.63);
		vertex(32.99, 90.63);
		vertex(41.19, 90.49);
		endoutlinepolygon(0);

		bgnoutlinepolygon();
		vertex(31.31, 36.05);
		vertex(28.68, 35.32);
		vertex(26.19, 35.02);
		vertex(23.70, 35.76);
		vertex(15.06, 40.15);
		vertex(13.59, 41.47);
		vertex(12.72, 43.08);
		vertex(12.27, 44.83);
		vertex(12.27, 71.20);
		vertex(12.72, 74.26);
		vertex(14.33, 76.61);
		vertex(16.52, 78.08);
		vertex(41.70, 91.40);
		vertex(43.91, 91.98);
		vertex(45.80, 92.13);
		vertex(47.42, 91.40);
		vertex(57.38, 85.98);
		vertex(58.84, 84.08);
		vertex(58.99, 81.44);
		vertex(59.14, 78.51);
		vertex(59.14, 56.55);
		vertex(58.84, 53.62);
		vertex(58.11, 51.86);
		vertex(56.79, 50.55);
		vertex(55.62, 49.38);
		endoutlinepolygon(0);

		bgnoutlinepolygon();
		vertex(29.85, 43.37);
		vertex(29.85, 63.87);
		vertex(30.14, 66.51);
		vertex(31.46, 68.12);
		vertex(53.13, 79.54);
		vertex(55.17, 79.83);
		vertex(55.77, 78.23);
		vertex(55.77, 56.55);
		vertex(55.62, 54.50);
		vertex(54.45, 53.18);
		vertex(31.61, 41.18);
		vertex(30.29, 41.47);
		endoutlinepolygon(0);

		bgnoutlinepolygon();
		vertex(43.32, 15.40);
		vertex(41.42, 14.67);
		vertex(39.51, 15.11);
		vertex(26.77, 22.14);
		vertex(25.60, 23.16);
		vertex(25.17, 24.63);
		vertex(25.75, 26.68);
		vertex(27.21, 28.00);
		vertex(61.04, 46.15);
		vertex(63.38, 46.74);
		vertex(65.58, 45.86);
		vertex(67.48, 44.11);
		vertex(75.44, 34.66);
		endoutlinepolygon(0);

		color(0);
		// This open four-point polyline is drawn with bgnline, so its ends are not joined.
		bgnline();
		vertex(29.99, 25.22);
		vertex(40.98, 16.13);
		vertex(41.27, 15.40);
		vertex(40.53, 14.81);
		endline();

		color(iconcolor);
		bgnoutlinepolygon();
		vertex(61.50, 13.74);
		vertex(58.40, 12.77);
		vertex(55.13, 12.44);
		vertex(52.20, 13.09);
		vertex(49.90, 14.72);
		vertex(48.29, 17.33);
		vertex(44.86, 31.36);
		vertex(44.86, 35.11);
		vertex(45.34, 38.37);
		vertex(47.47, 39.84);
		vertex(50.56, 39.36);
		vertex(52.20, 37.07);
		vertex(54.48, 32.50);
		vertex(54.80, 33.81);
		vertex(55.62, 37.40);
		vertex(57.09, 41.14);
		vertex(58.88, 44.40);
		vertex(61.50, 46.69);
		vertex(64.59, 48.65);
		vertex(76.82, 53.53);
		vertex(79.59, 54.03);
		vertex(82.53, 54.03);
		vertex(85.63, 52.72);
		vertex(87.58, 50.61);
		vertex(90.68, 42.45);
		vertex(91.01, 38.05);
		vertex(90.51, 34.13);
		vertex(88.89, 30.71);
		vertex(86.76, 28.27);
		vertex(84.32, 26.63);
		endoutlinepolygon(0);

		color(0);
		// The segment ends at (54.48, 32.50), which is also a vertex of the outline just above, so
		// the two must move together.
		bgnline();
		vertex(53.13, 27.10);
		vertex(54.48, 32.50);
		endline();

		color(iconcolor);
		// This closed 20-vertex outline spans x 63.45 to 83.84 and y 57.45 to 85.50.
		bgnoutlinepolygon();
		vertex(73.24, 57.45);
		vertex(69.97, 58.27);
		vertex(66.71, 61.53);
		vertex(65.08, 64.79);
		vertex(63.45, 69.69);
		vertex(63.45, 72.95);
		vertex(65.08, 77.83);
		vertex(66.71, 81.10);
		vertex(69.97, 84.36);
		vertex(73.24, 85.50);
		vertex(74.86, 85.50);
		vertex(78.12, 84.36);
		vertex(81.38, 81.10);
		vertex(83.02, 77.83);
		vertex(83.84, 72.95);
		vertex(83.84, 69.69);
		vertex(83.02, 64.79);
		vertex(81.38, 61.53);
		vertex(78.12, 58.27);
		vertex(74.86, 57.45);
		endoutlinepolygon(0);

	}
}
