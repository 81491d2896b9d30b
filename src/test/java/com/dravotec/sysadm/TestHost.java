package com.dravotec.sysadm;

import com.dravotec.sysadm.ui.HostContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * Test helpers: a copy of the stand-in host in a temporary folder, and waits on the Swing
 * event thread.
 */
public class TestHost {

    /**
     * Copies stubs/host to a new temporary folder and points sysadm.host at it.
     */
    public static File copy() throws IOException {
        Path from = new File("stubs/host").toPath();
        Path to = Files.createTempDirectory("host");
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()),
                           StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        System.setProperty("sysadm.host", to.toString());
        return to.toFile();
    }

    /** A HostContext on a fresh copy of the stand-in host. */
    public static HostContext context() throws IOException {
        copy();
        return new HostContext("node1");
    }

    /** Writes an executable script into the host's privbin. */
    public static void script(File host, String name, String body) throws IOException {
        File f = new File(new File(host, "privbin"), name);
        Files.writeString(f.toPath(), "#!/bin/bash\n" + body + "\n");
        f.setExecutable(true);
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits, up to 20 seconds, until the condition holds when asked on the event thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        final boolean[] ok = new boolean[1];
        while (true) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    ok[0] = condition.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (ok[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
