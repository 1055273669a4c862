/*
 * Checks NumTest's two rotation recoveries against rotation sets built by hand, and checks Demo,
 * NumTest and TaskNode by the log or stdout lines captured through Printed.
 */
package com.quavevex.wy.odapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavevex.wy.Printed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class OdapiTest {
    @Test
    void demoLeavesMainsEntryInBothMaps() throws Exception {
        String marker = Demo.class.getName() + " - ";
        List<String> lines = Printed.err(() -> Demo.main(null)).lines()
                .filter(l -> l.contains(marker)).collect(Collectors.toList());
        // Demo.main runs on the test's own thread, so the last two matching lines must name that
        // thread and each must show the entry 1=1. With fewer than two matching lines, subList
        // throws.
        for (String last : lines.subList(lines.size() - 2, lines.size())) {
            assertTrue(last.startsWith("[" + Thread.currentThread().getName() + "]"), last);
            assertTrue(last.contains("1=1"), last);
        }
    }

    @Test
    void numTestFindsEveryInputAmongTheRecoveredRotations() throws Exception {
        List<String> lines = Printed.out(() -> NumTest.main(null)).lines().collect(Collectors.toList());
        // Exactly 100 lines must read "true" and none "false". Separately, generate("abc") must
        // give "cab".
        assertEquals(100, lines.stream().filter("true"::equals).count());
        assertFalse(lines.contains("false"));
        assertEquals("cab", NumTest.generate("abc"));
    }

    @Test
    void bothRecoveriesGiveExactlyTheRotationsAlsoWhereRowsTie() {
        // Repeated characters make rows tie. "aaaa" has one distinct rotation and "abab" has two,
        // so comparing sets checks that both methods give each distinct rotation and nothing else.
        for (String origin : List.of("aaaa", "abab", "abbaabacaa")) {
            Set<String> rotations = new HashSet<>();
            for (int i = 0; i < origin.length(); i++) {
                // For "abab" at i = 1 this gives "bab" + "a" = "baba".
                rotations.add(origin.substring(i) + origin.substring(0, i));
            }
            String last = NumTest.generate(origin);
            assertEquals(rotations, NumTest.getOriginStrN2(last), origin);
            assertEquals(rotations, NumTest.getOriginStrN2logN(last), origin);
        }
    }

    @Test
    void taskNodeRunsTheSharedDependencyOnceAndEndsWithTheRoot() throws Exception {
        List<String> lines = Printed.out(TaskNode::run).lines().collect(Collectors.toList());
        // The last printed line must be "1", and exactly one line may end with "]111".
        assertEquals("1", lines.get(lines.size() - 1));
        assertEquals(1, lines.stream().filter(l -> l.endsWith("]111")).count(), lines.toString());
    }
}
