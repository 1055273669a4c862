/*
 * Compares a plain ThreadLocal with an InheritableThreadLocal inside a parallel stream. The main
 * thread first puts an entry into both maps. For each of the three elements, the running thread
 * logs its view of both maps and then adds its own name to each. The synchronized block keeps one
 * thread's log-and-put steps from interleaving with another's. The main thread logs both maps
 * again at the end.
 */
package com.quavevex.wy.odapi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Demo {

    private static final Logger log = LoggerFactory.getLogger(Demo.class);

    /**
     * Each thread gets its own HashMap the first time it calls get.
     */
    static ThreadLocal<Map<String,String>> threadLocal = ThreadLocal.withInitial(HashMap::new);
    static InheritableThreadLocal<Map<String,String>> inheritableThreadLocal = new InheritableThreadLocal<>(){
        @Override
        protected Map<String, String> initialValue() {
            // By default, a child thread inherits the parent's map itself rather than a copy, so
            // several threads can write the same map. That is why this map is a ConcurrentHashMap.
            return new ConcurrentHashMap<>();
        }
    };
    public static void main(String[] args){

        threadLocal.get().put("1", "1");
        inheritableThreadLocal.get().put("1", "1");
        List<Integer> list = List.of(0,0,0);
        log.info(Thread.currentThread().toString());
        list.parallelStream().forEach(it->{
            synchronized (String.class){
                log.info("{} {}", Thread.currentThread().toString(), threadLocal.get());
                log.info("{} {}", Thread.currentThread().toString(), inheritableThreadLocal.get());
                threadLocal.get().put(Thread.currentThread().toString(), "1");
                inheritableThreadLocal.get().put(Thread.currentThread().toString(), "1");
            }
        });
        log.info("{} {}", Thread.currentThread().toString(), threadLocal.get());
        log.info("{} {}", Thread.currentThread().toString(), inheritableThreadLocal.get());
    }


}
