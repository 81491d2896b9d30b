/*
 * Paints icons into an ARGB image and compares the pixels. One test wants more than three distinct
 * colours besides the untouched background, the other wants the picture to change after the icon's
 * "frame" attribute is set.
 */
package com.dravotec.sysadm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravotec.sysadm.ftr.DropNotOK;
import com.dravotec.sysadm.ftr.TaskCategoryIcon;
import com.dravotec.sysadm.util.Attribute;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FtrIconTest {

    /**
     * The image is sized to the icon and painted at the origin with no component; untouched pixels
     * stay 0 in TYPE_INT_ARGB. Pixels come back row by row.
     */
    private static int[] paint(FtrIcon icon) {
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                              BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    public void iconDrawsInSeveralColours() {
        Set<Integer> colours = new HashSet<>();
        for (int rgb : paint(new TaskCategoryIcon())) {
            // Pixel 0 is the untouched background and is not counted as a colour.
            if (rgb != 0) {
                colours.add(rgb);
            }
        }
        assertTrue(colours.toString(), colours.size() > 3);
    }

    @Test
    public void framesOfAManyFrameIconDiffer() {
        FtrIcon icon = new DropNotOK();
        int[] first = paint(icon);
        // Setting another frame number must change the painted pixels.
        icon.set(new Attribute("frame", 12L));
        assertFalse(Arrays.equals(first, paint(icon)));
    }
}
