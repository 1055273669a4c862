/*
 * Fills a persistent Ehcache cache with ten million random long values under random UUID keys from
 * the main thread, while a console thread times lookups on demand. Each key is also appended to
 * k.txt, so the console thread can read keys that really exist. Typing "all" times a batch of keys
 * from that file, and typing a UUID times one lookup and prints its value to stderr. getCache
 * builds the cache manager, which persists under /tmp/cache and has heap and disk tiers. The two
 * threads share only the cache and the key file.
 */
package com.quavevex.wy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.ehcache.Cache;
import org.ehcache.CacheManager;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.CacheManagerBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.config.units.MemoryUnit;

public class EhCacheTest {
    public static void main(String[] args) throws InterruptedException, IOException {
        final Cache<UUID, Long> cache = getCache();

        // Every key put into the cache is appended here so the console thread can read real keys
        // back; the reader sees only lines the writer has already flushed, so each key is flushed
        // whole.
        BufferedWriter bw = new BufferedWriter(new FileWriter("k.txt"));
        // The writer on the line above creates the file before this reader opens it. The reader
        // keeps its position across commands, so each "all" continues with the next unread keys
        // instead of starting again at the top.
        BufferedReader br = new BufferedReader(new FileReader("k.txt"));
        new Thread(() -> {
            Scanner sc = new Scanner(System.in);
            while (true) {
                String str = sc.nextLine();
                // "all" times up to 10,000 keys from the file in one batch, fewer when the writer
                // has not flushed that many yet; any other line must be a UUID string, or
                // UUID.fromString throws and this thread ends.
                if (str.equals("all")) {
                    try {
                        List<UUID> allKeys = new ArrayList<>();
                        for (int i = 0; i < 10_000; i++) {
                            String k = br.readLine();
                            if (k == null) {
                                break;
                            }
                            allKeys.add(UUID.fromString(k));
                        }
                        // The timed span covers only the get calls; reading the file and parsing
                        // the UUIDs happen before it starts.
                        long start = System.currentTimeMillis();
                        for (int i = 0; i < allKeys.size(); i++) {
                            cache.get(allKeys.get(i));
                        }
                        long end = System.currentTimeMillis();
                        System.out.println("=======================" + (end - start));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    UUID k1 = UUID.fromString(str);
                    long start = System.currentTimeMillis();
                    System.err.println(cache.get(k1));
                    long end = System.currentTimeMillis();
                    System.out.println("=======================" + (end - start));
                }
            }
        }).start();
        // The loop runs 1000 rounds of 10,000 puts, which is 10,000,000 entries in total. The
        // round number is printed after each round as a progress marker.
        for (int j = 0; j < 1000; j++) {
            for (int i = 0; i < 10_000; i++) {
                UUID k = UUID.randomUUID();
                // Math.random() is in [0, 1), so the cast yields a non-negative long below
                // Long.MAX_VALUE.
                long v = (long) (Math.random() * Long.MAX_VALUE);
                cache.put(k, v);
                bw.append(k.toString());
                bw.newLine();
                bw.flush();
            }
            System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj " + j);
        }
        bw.close();

    }

    /**
     * The cache is named "idMapping". Its heap tier is sized in entries (10,000,000) and its disk
     * tier holds up to 10 GB in the persistence directory. build() returns a manager that is not
     * yet initialized, so init() must run before getCache can hand out the cache.
     */
    static Cache<UUID, Long> getCache() {
        CacheManagerBuilder builder = CacheManagerBuilder.newCacheManagerBuilder().with(CacheManagerBuilder.persistence("/tmp/cache"));

        builder = builder.withCache("idMapping",
                CacheConfigurationBuilder.newCacheConfigurationBuilder(UUID.class, Long.class,
                        ResourcePoolsBuilder.heap(10_000_000).disk(10, MemoryUnit.GB)));
        CacheManager cacheManager = builder.build();
        cacheManager.init();
        return cacheManager.getCache("idMapping", UUID.class, Long.class);
    }
}
