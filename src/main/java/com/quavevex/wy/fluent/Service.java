/*
 * Logs randomly filled objects as JSON at a target rate of freq lines per second. random-beans
 * builds instances of the given class, fastjson turns each instance into a string, and SLF4J logs
 * it. The calling thread logs freq/100 objects every 10 ms. A background thread wakes once a
 * second, logs until the shared counter reaches freq, and then resets the counter. Both threads
 * count through the same AtomicInteger.
 */
package com.quavevex.wy.fluent;

import com.alibaba.fastjson.JSONObject;

import io.github.benas.randombeans.EnhancedRandomBuilder;
import io.github.benas.randombeans.annotation.Exclude;
import io.github.benas.randombeans.api.EnhancedRandom;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Service {
    private static final Logger log = LoggerFactory.getLogger(Service.class);

    static class Document {
        long id;
        int age;
        String name;
        Map<String, String> attr;

        @Exclude
        String nouse;

        public long getId() {
            return id;
        }

        public int getAge() {
            return age;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getAttr() {
            return attr;
        }

        public String getNouse() {
            return nouse;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        new Service().logWithParams(100, Document.class);
    }

    volatile AtomicInteger count = new AtomicInteger(0);

    /**
     * Generated collections, such as the attr map, get 10 to 20 entries, and generated strings get
     * 4 to 10 characters.
     */
    EnhancedRandom enhancedRandom = EnhancedRandomBuilder.aNewEnhancedRandomBuilder()
            .collectionSizeRange(10, 20)
            .objectPoolSize(100)
            .stringLengthRange(4, 10)
            .build();

    void logWithParams(int freq,
                       Class schema) throws InterruptedException {
        new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(1000L);
                    while (count.get() < freq) {
                        log.info(JSONObject.toJSONString(enhancedRandom.nextObject(schema)));
                        count.incrementAndGet();
                    }
                    count.set(0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        while (true) {
            Thread.sleep(10L);
            // With freq 100, this logs one object per 10 ms pass. Any freq below 100 gives zero
            // here, which leaves all logging to the background thread.
            for (int i = 0; i < freq / 100; i++) {
                log.info(JSONObject.toJSONString(enhancedRandom.nextObject(schema)));
                count.incrementAndGet();
            }
        }
    }
}
