/*
 * Runs three programs of the package and checks what they print or do: Wytest's JSON and map
 * output, EhCacheTest both as a child JVM driven through stdin and through its static cache, and
 * how much G1test allocates on its own thread. The cache test starts the child first and kills it
 * before this JVM opens the cache.
 */
package com.quavevex.wy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.UUID;

import org.ehcache.Cache;
import org.junit.jupiter.api.Test;

class ProgramsTest {
    @Test
    void wytestKeepsAllDigitsOfTheBigDecimal() throws Exception {
        String printed = Printed.out(() -> Wytest.main(null));
        // The first check is the JSON form and the second the map's toString form, and both must
        // keep every zero and the trailing ".11".
        assertTrue(printed.contains("{\"value\":100000000012300000000000.11}"), printed);
        assertTrue(printed.contains("{value=100000000012300000000000.11}"), printed);
    }

    @Test
    void ehCacheGivesBackWhatWasPut() throws Exception {
        // First the program itself, typing "all" before 10,000 keys are on disk: it must time the
        // keys there are. It goes first because one process at a time may hold /tmp/cache.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), EhCacheTest.class.getName())
                .directory(Files.createTempDirectory("ehcache").toFile()).redirectErrorStream(true).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            p.getOutputStream().write("all\n".getBytes());
            p.getOutputStream().flush();
            String line;
            // Reads the child's merged stdout and stderr until a line starting with "=====",
            // failing on any line containing "Exception". If the child ends before that marker,
            // readLine returns null and startsWith throws, which also fails the test.
            while (!(line = out.readLine()).startsWith("=====")) {
                assertFalse(line.contains("Exception"), line);
            }
        } finally {
            // waitFor after destroyForcibly makes sure the child has exited before getCache runs
            // in this JVM.
            p.destroyForcibly().waitFor();
        }
        Cache<UUID, Long> cache = EhCacheTest.getCache();
        UUID key = UUID.randomUUID();
        cache.put(key, 42L);
        assertEquals(42L, cache.get(key));
        // A fresh random UUID was never put, so get must return null.
        assertNull(cache.get(UUID.randomUUID()));
    }

    @Test
    void g1testAllocates() throws Exception {
        // Running main on its own thread lets its allocations be read by thread id, and the daemon
        // flag lets the JVM exit if main never returns.
        Thread t = new Thread(() -> G1test.main(null));
        t.setDaemon(true);
        t.start();
        Thread.sleep(1000);
        // The cast needs the com.sun.management extension of ThreadMXBean. After one second, at
        // least 100,000 × 24 = 2,400,000 bytes must be counted.
        long bytes = ((com.sun.management.ThreadMXBean) ManagementFactory.getThreadMXBean())
                .getThreadAllocatedBytes(t.getId());
        // new String(TEXT) shares the text's bytes, so each string is one 24-byte object.
        assertTrue(bytes >= 100_000L * 24, bytes + " bytes");
    }
}
