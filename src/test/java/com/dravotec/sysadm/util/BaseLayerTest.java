/*
 * Checks that ResourceStack looks up the last-pushed bundle first, falls back to earlier bundles,
 * returns a given default for absent keys, and otherwise throws MissingResourceException.
 */
package com.dravotec.sysadm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.MissingResourceException;

import org.junit.Test;

public class BaseLayerTest {

    @Test
    public void resourceStackSearchesTheLastPushedBundleFirst() {
        ResourceStack rs = new ResourceStack();
        rs.pushBundle("com.dravotec.sysadm.util.LowerP");
        // Pushed second, so its value is expected for a key present in both bundles.
        rs.pushBundle("com.dravotec.sysadm.util.UpperP");
        assertEquals("upper", rs.getString("both"));
        assertEquals("lower", rs.getString("lowerOnly"));
        assertEquals(2, rs.getStringArray("list").length);
        assertEquals("def", rs.getString("missing", "def"));
        // Without a default, an absent key must throw; reaching fail means nothing was thrown.
        try {
            rs.getString("missing");
            fail("no exception for a missing key");
        } catch (MissingResourceException e) {
            // expected
        }
    }
}
