/*
 * Draws one of eight animation frames, picked from the inherited "frame" attribute each time draw
 * runs, while the constructor records eight in "frames". Each frame repaints the same layers in
 * the same order: a 17-point outline, two six-point polygons, a long open polyline, two short
 * four-point strokes and three four-point polygons hanging from the polyline. Only the two short
 * strokes move. Frames 3, 4 and 7 repeat frames 1, 0 and 5, so indices 0 to 7 make two swings in
 * opposite directions.
 */
package com.dravotec.sysadm.ftr;

import com.dravotec.sysadm.ui.FtrIcon;
import com.dravotec.sysadm.util.Attribute;

public class DropOK extends FtrIcon {
    /**
     * Any value outside 0 to 7 matches no case, so that call draws nothing and raises no error.
     */
    protected void draw() {
	// The long is narrowed to int before the switch, so a long beyond int range wraps: 4294967296L
	// becomes 0 and draws include0.
	switch ((int)get("frame").longValue()) {
	    case 0: include0(); break;
	    case 1: include1(); break;
	    case 2: include2(); break;
	    case 3: include3(); break;
	    case 4: include4(); break;
	    case 5: include5(); break;
	    case 6: include6(); break;
	    case 7: include7(); break;
	}
    }

    /**
     * This count must stay equal to the number of cases in draw, so a new frame needs both a new
     * case and a higher count.
     */
    public DropOK() { set(new Attribute("frames",8L)); }

    /**
     * Base frame that the other frames offset their strokes from; include4 repeats it exactly.
     * Every include method redraws all layers from scratch, so no frame depends on the one before
     * it.
     */
    protected void include0() {
	// The outline comes first, and every later shape in the frame lies inside its bounding box of
	// x 15 to 88 and y 9.8 to 87.5.
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	// The two six-point polygons are the same shape; the second is shifted by (15, 0.6), so 41
	// becomes 56 and 67.6 becomes 68.2.
	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	// This sets the colour that is already current, so each block keeps its colour even if the
	// blocks are reordered.
	color(0x00000000);
	// The polyline is open, so (75, 52.4) and (24, 53) are not joined. Its points (40.4, 38.8),
	// (54.6, 38.4) and (68.4, 42.4) are also corners of the polygons below, so moving one means
	// editing it in every shape and frame that uses it.
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	// The points of this stroke and the next are the only values that change between frames.
	bgnline();
	vertex(42.20, 77.60);
	vertex(38.20, 78);
	vertex(34.60, 75);
	vertex(34.60, 71.20);
	endline();

	bgnline();
	vertex(62, 75.20);
	vertex(61, 78);
	vertex(56.20, 78.80);
	vertex(54, 76.80);
	endline();

	// Neighbouring polygons share the edges (40.4, 38.8)–(44.36, 22.33) and (54.6, 38.4)–(56.11,
	// 21.66). Corner (34.76, 41.23) lies on the polyline segment from (40.4, 38.8) to (30.2,
	// 43.2): 38.8 + 4.4 × 5.64/10.2 ≈ 41.23.
	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * Same as include0 apart from the two short strokes; include3 repeats this frame exactly.
     */
    protected void include1() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	bgnline();
	// Each point is include0's first stroke shifted by (+0.31, −1.74), for example 77.6 → 75.86.
	vertex(42.51, 75.86);
	vertex(38.51, 76.26);
	vertex(34.91, 73.26);
	vertex(34.91, 69.46);
	endline();

	bgnline();
	// Shifted by (+0.09, +1.95) from include0, for example 75.2 → 77.15, which is opposite in y to
	// the first stroke.
	vertex(62.09, 77.15);
	vertex(61.09, 79.95);
	vertex(56.29, 80.75);
	vertex(54.09, 78.75);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * Farthest point of the first swing; include1 and include3 lie between include0 and this
     * frame.
     */
    protected void include2() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	bgnline();
	// Offset (+0.8, −3.8) from include0: 77.6 → 73.8.
	vertex(43, 73.80);
	vertex(39, 74.20);
	vertex(35.40, 71.20);
	vertex(35.40, 67.40);
	endline();

	bgnline();
	// Offset (+0.4, +3.4) from include0: 75.2 → 78.6.
	vertex(62.40, 78.60);
	vertex(61.40, 81.40);
	vertex(56.60, 82.20);
	vertex(54.40, 80.20);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * Point for point a copy of include1, so in index order the strokes return toward include0.
     * Editing only one of the pair makes the sequence uneven.
     */
    protected void include3() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	// Same values as include1's first stroke.
	bgnline();
	vertex(42.51, 75.86);
	vertex(38.51, 76.26);
	vertex(34.91, 73.26);
	vertex(34.91, 69.46);
	endline();

	bgnline();
	vertex(62.09, 77.15);
	vertex(61.09, 79.95);
	vertex(56.29, 80.75);
	vertex(54.09, 78.75);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * An exact copy of include0, so any change to the base frame must be made in both.
     */
    protected void include4() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	// Back at include0's positions, which closes the first swing between indices 0 and 4.
	bgnline();
	vertex(42.20, 77.60);
	vertex(38.20, 78);
	vertex(34.60, 75);
	vertex(34.60, 71.20);
	endline();

	bgnline();
	vertex(62, 75.20);
	vertex(61, 78);
	vertex(56.20, 78.80);
	vertex(54, 76.80);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * Start of the second swing, in which both strokes move opposite to indices 1 to 3; include7
     * repeats this frame.
     */
    protected void include5() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	bgnline();
	// Offset (0, +2) from include0: 77.6 → 79.6, the reverse of the −y shift in indices 1 to 3.
	vertex(42.20, 79.60);
	vertex(38.20, 80);
	vertex(34.60, 77);
	vertex(34.60, 73.20);
	endline();

	bgnline();
	// Offset (−0.4, −2.2) from include0: 75.2 → 73.
	vertex(61.60, 73);
	vertex(60.60, 75.80);
	vertex(55.80, 76.60);
	vertex(53.60, 74.60);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * Farthest point of the second swing.
     */
    protected void include6() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	bgnline();
	// Offset (0, +3.8) from include0: 77.6 → 81.4, the same distance as include2 with the sign
	// reversed.
	vertex(42.20, 81.40);
	vertex(38.20, 81.80);
	vertex(34.60, 78.80);
	vertex(34.60, 75);
	endline();

	bgnline();
	// Offset (0, −4.8) from include0: 75.2 → 70.4.
	vertex(62, 70.40);
	vertex(61, 73.20);
	vertex(56.20, 74);
	vertex(54, 72);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }

    /**
     * A copy of include5, so with include4 equal to include0, indices 1/3 and 5/7 form matching
     * pairs around 2 and 6.
     */
    protected void include7() {
	color(0xffffffcd);
	bgnoutlinepolygon();
	vertex(36.20, 85.20);
	vertex(55, 87.5);
	vertex(72, 82.60);
	vertex(80, 75);
	vertex(85.80, 64);
	vertex(88, 48.20);
	vertex(85, 32.50);
	vertex(77.20, 20.40);
	vertex(65, 12.50);
	vertex(53, 9.80);
	vertex(40, 10);
	vertex(28, 16.20);
	vertex(20.40, 25);
	vertex(15.60, 38);
	vertex(15, 52.50);
	vertex(18.20, 66.40);
	vertex(25, 77.50);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(41, 67.60);
	vertex(43.60, 67.80);
	vertex(45.60, 60);
	vertex(43.60, 54);
	vertex(41, 53.60);
	vertex(38.60, 60.40);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(56, 68.20);
	vertex(58.60, 68.40);
	vertex(60.60, 60.60);
	vertex(58.60, 54.60);
	vertex(56, 54.20);
	vertex(53.60, 61);
	endoutlinepolygon(0);

	color(0x00000000);
	bgnline();
	vertex(75, 52.40);
	vertex(68.40, 42.40);
	vertex(54.60, 38.40);
	vertex(40.40, 38.80);
	vertex(30.20, 43.20);
	vertex(24, 53);
	endline();

	bgnline();
	// Same values as include5's first stroke.
	vertex(42.20, 79.60);
	vertex(38.20, 80);
	vertex(34.60, 77);
	vertex(34.60, 73.20);
	endline();

	bgnline();
	vertex(61.60, 73);
	vertex(60.60, 75.80);
	vertex(55.80, 76.60);
	vertex(53.60, 74.60);
	endline();

	color(0x00000000);
	bgnoutlinepolygon();
	vertex(34.76, 41.23);
	vertex(40.40, 38.80);
	vertex(44.36, 22.33);
	vertex(35.80, 30.20);
	endoutlinepolygon(0);

	bgnoutlinepolygon();
	vertex(40.40, 38.80);
	vertex(54.60, 38.40);
	vertex(56.11, 21.66);
	vertex(44.36, 22.33);
	endoutlinepolygon(0);

	// Last shape of the frame; its corners (54.6, 38.4) and (68.4, 42.4) come from the polyline
	// and are the same in all eight frames.
	bgnoutlinepolygon();
	vertex(54.60, 38.40);
	vertex(68.40, 42.40);
	vertex(63.80, 26.60);
	vertex(56.11, 21.66);
	endoutlinepolygon(0);
    }
}
