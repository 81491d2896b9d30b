package com.dravotec.sysadm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.HostContext;

import java.io.File;
import java.util.MissingResourceException;

import org.junit.Test;

public class BaseLayerTest {

    @Test
    public void privilegedCommandReportsOutputErrorAndExitCode() throws Exception {
        File host = TestHost.copy();
        TestHost.script(host, "talk", "echo \"out $*\"; echo oops >&2; exit 3");
        HostContext hc = new HostContext("node1");
        final StringBuffer out = new StringBuffer(), err = new StringBuffer();
        final int[] exit = { -100 };
        ProcessWatcher pw = new ProcessWatcher(hc.getPrivBroker().runPriv("talk", "a  b"));
        pw.addProcessListener(new ProcessListener() {
            public void processOutputData(ProcessEvent e) {
                out.append(new String(e.getBytes()));
            }

            public void processErrorData(ProcessEvent e) {
                err.append(new String(e.getBytes()));
            }

            public void processExited(ProcessEvent e) {
                exit[0] = e.getExitCode();
            }
        });
        pw.startWatching();
        TestHost.waitFor(() -> exit[0] != -100);
        assertEquals("out a b\n", out.toString());
        assertEquals("oops\n", err.toString());
        assertEquals(3, exit[0]);
    }

    @Test
    public void checkPrivsFailsWithAReasonForAMissingCommand() throws Exception {
        HostContext hc = TestHost.context();
        final ResultEvent[] failed = new ResultEvent[1];
        hc.getPrivBroker().checkPrivs(new String[] { "noSuchCommand" }, new ResultListener() {
            public void succeeded(ResultEvent e) {
                fail("a missing command passed");
            }

            public void failed(ResultEvent e) {
                failed[0] = e;
            }
        });
        TestHost.waitFor(() -> failed[0] != null);
        assertTrue(failed[0].getReason(), failed[0].getReason().contains("noSuchCommand"));
    }

    @Test
    public void resourceStackSearchesTheLastPushedBundleFirst() {
        ResourceStack rs = new ResourceStack();
        rs.pushBundle("com.dravotec.sysadm.util.LowerP");
        rs.pushBundle("com.dravotec.sysadm.util.UpperP");
        assertEquals("upper", rs.getString("both"));
        assertEquals("lower", rs.getString("lowerOnly"));
        assertEquals(2, rs.getStringArray("list").length);
        assertEquals("def", rs.getString("missing", "def"));
        try {
            rs.getString("missing");
            fail("no exception for a missing key");
        } catch (MissingResourceException e) {
            // expected
        }
    }
}
