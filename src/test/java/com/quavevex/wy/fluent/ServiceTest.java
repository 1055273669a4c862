/*
 * Runs Service.logWithParams on a daemon thread for three seconds with System.err captured, then
 * parses as JSON each log line that carries the Service class name followed by " - ". Each
 * document must have exactly the keys id, age, name and attr, and attr must hold between 10 and 20
 * entries inclusive.
 */
package com.quavevex.wy.fluent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.quavevex.wy.Printed;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ServiceTest {
    @Test
    void logsRandomDocumentsAsJson() throws Exception {
        String logged = Printed.err(() -> {
            Thread t = new Thread(() -> {
                try {
                    new Service().logWithParams(1, Service.Document.class);
                } catch (InterruptedException e) {
                    // nothing interrupts it: the daemon thread ends with the JVM
                }
            });
            t.setDaemon(true);
            t.start();
            // The sleep is inside the captured job, so whatever the thread logs in those three
            // seconds lands in the buffer. System.err is restored afterwards, so later output is
            // not parsed.
            Thread.sleep(3000);
        });
        String marker = Service.class.getName() + " - ";
        List<JSONObject> docs = logged.lines().filter(l -> l.contains(marker))
                .map(l -> JSONObject.parseObject(l.substring(l.indexOf(marker) + marker.length())))
                .collect(Collectors.toList());
        assertFalse(docs.isEmpty(), logged);
        for (JSONObject doc : docs) {
            assertEquals(Set.of("id", "age", "name", "attr"), doc.keySet());
            int attrs = doc.getJSONObject("attr").size();
            assertTrue(attrs >= 10 && attrs <= 20, doc.toString());
        }
    }
}
