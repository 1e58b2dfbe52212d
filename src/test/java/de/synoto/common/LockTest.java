package de.synoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.Reference;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lock: one process at a time.
 */
class LockTest {

    @TempDir
    Path tempDir;

    /** Takes the lock in a process of its own: ends with 0 when it got it, 2 when another process holds it. */
    public static void main(String[] args) throws Exception {
        try {
            // Nothing keeps this Lock, so the child holds it only until it exits with 0.
            new Lock(args[0]);
            System.exit(0);
        } catch (AlreadyRunningException e) {
            System.exit(2);
        }
    }

    @Test
    void anotherProcessIsRefusedWhileTheLockIsHeld() throws Exception {
        String lockFileName = tempDir.resolve("application.lock").toString();
        Lock lock = new Lock(lockFileName);
        // garbage collection must not release the lock
        for (int i = 0; i < 5; i++) {
            System.gc();
            Thread.sleep(100);
        }
        // The child runs main above with the same class path and the same lock file name.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), LockTest.class.getName(), lockFileName).inheritIO().start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(2, process.exitValue());
        // Keeps the lock reachable until the child has been checked; without it the object could
        // be collected earlier.
        Reference.reachabilityFence(lock);
    }
}
