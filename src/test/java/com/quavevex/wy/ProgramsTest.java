package com.quavevex.wy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.UUID;

import org.ehcache.Cache;
import org.junit.jupiter.api.Test;

class ProgramsTest {
    @Test
    void wytestKeepsAllDigitsOfTheBigDecimal() throws Exception {
        String printed = Printed.out(() -> Wytest.main(null));
        assertTrue(printed.contains("{\"value\":100000000012300000000000.11}"), printed);
        assertTrue(printed.contains("{value=100000000012300000000000.11}"), printed);
    }

    @Test
    void ehCacheGivesBackWhatWasPut() {
        Cache<UUID, Long> cache = EhCacheTest.getCache();
        UUID key = UUID.randomUUID();
        cache.put(key, 42L);
        assertEquals(42L, cache.get(key));
        assertNull(cache.get(UUID.randomUUID()));
    }

    @Test
    void g1testAllocates() throws Exception {
        Thread t = new Thread(() -> G1test.main(null));
        t.setDaemon(true);
        t.start();
        Thread.sleep(1000);
        long bytes = ((com.sun.management.ThreadMXBean) ManagementFactory.getThreadMXBean())
                .getThreadAllocatedBytes(t.getId());
        // new String(constant) shares the text's bytes, so each string is one 24-byte object.
        assertTrue(bytes >= 100_000L * 24, bytes + " bytes");
    }
}
