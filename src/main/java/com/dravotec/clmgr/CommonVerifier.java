package com.dravotec.clmgr;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.ResultListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Checks of the host shared by the cluster classes. Which cluster products the host runs is
 * read from the host's file "products", one product a line.
 */
public class CommonVerifier {

    private static final String CXFS = "CXFS";
    private static final String FAILSAFE = "FailSafe";

    /**
     * Whether the host is a CXFS host: it runs CXFS and not FailSafe.
     */
    public static boolean isCXFS(HostContext hc) {
        return hasCXFS(hc) && !hasFailSafe(hc);
    }

    public static boolean hasCXFS(HostContext hc) {
        return runs(hc, CXFS);
    }

    public static boolean hasFailSafe(HostContext hc) {
        return runs(hc, FAILSAFE);
    }

    /**
     * Succeeds when the host the program is connected to is already a machine of the cluster
     * (a machine has its name as host name), fails otherwise.
     */
    public static void verifyLocalhostIsNode(Object unused, TaskContext tc,
                                             ResultListener listener) {
        HostContext hc = tc.getHostContext();
        hc.getCategory("com.dravotec.clmgr.category.MachineCategory")
            .containsItem(listener, new Attribute("_HOSTNAME", hc.getHostName()), null);
    }

    private static boolean runs(HostContext hc, String product) {
        try {
            return Files.readAllLines(new File(hc.getHostDir(), "products").toPath())
                .contains(product);
        } catch (IOException e) {
            return false;
        }
    }
}
