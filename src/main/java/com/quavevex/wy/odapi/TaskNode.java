/*
 * Runs a small graph of dependent tasks on a ForkJoinPool. Each task forks and then joins its
 * dependencies, sleeps for its own time, prints the time with the inheritable map and then its
 * thread and label, and returns the label. run builds the diamond 1 → {11, 12} → 111, where both
 * parents share 111. forkSync lets only the first caller fork a task, and every parent joins the
 * same task. main starts run on three threads a second apart, and each run uses its own pool.
 */
package com.quavevex.wy.odapi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public class TaskNode extends RecursiveTask<String> {
    /**
     * A thread created by a thread that already holds a map gets that same map. Any other thread
     * builds a new map, stamped with the time of its first get.
     */
    static InheritableThreadLocal<Map<String,Object>> threadLocal = new InheritableThreadLocal<Map<String,Object>>(){
        @Override
        protected Map<String, Object> initialValue() {
            Map<String,Object> res = new HashMap<>();
            res.put("time", new Date());
            return res;
        }

    };
    /**
     * getAndSet flips this to false atomically on the first forkSync. A task shared by two parents
     * is therefore forked once even if both parents call at the same moment; later callers just
     * get the task back to join.
     */
    AtomicBoolean canRun = new AtomicBoolean(true);
    String str;

    public TaskNode(String str, long sleepTime){
        this.str = str;
        this.sleepTime = sleepTime;
    }

    public TaskNode forkSync(){
        if (canRun.getAndSet(false)) {
            fork();
        }
        return this;
    }
    long sleepTime;
    List<TaskNode> dep;
    @SneakyThrows
    @Override
    protected String compute() {
        if(dep != null) {
            for (TaskNode taskNode : dep) {
                taskNode.forkSync();
            }
            for (TaskNode taskNode : dep) {
                taskNode.join();
            }
        }
        // The sleep comes after every dependency has joined, so a task prints only after all its
        // dependencies have printed.
        Thread.sleep(sleepTime);
        System.out.println(new Date()+" || "+threadLocal.get().toString());
        System.out.println(Thread.currentThread() + str);
        return str;
    }

    @SneakyThrows
    public static void main(String[] args) {
        new Thread(()->run()).start();
        Thread.sleep(1000);
        new Thread(()->run()).start();
        Thread.sleep(1000);
        new Thread(()->run()).start();
    }

    public static void run(){
        System.out.println(Thread.currentThread().toString());
        threadLocal.get().put("thread", Thread.currentThread().toString());
        TaskNode t1 = new TaskNode("1",0);
        TaskNode t11 = new TaskNode("11",10000);
        TaskNode t12 = new TaskNode("12",1000);
        TaskNode t111 = new TaskNode("111",0);
        t1.setDep(List.of(t11,t12));
        t11.setDep(List.of(t111));
        t12.setDep(List.of(t111));
        ForkJoinPool newPool = new ForkJoinPool(10);

        // invoke blocks the thread until t1 and all of its dependencies finish. t11 sleeps 10,000
        // ms while t12 sleeps 1,000 ms in parallel with it, so the result arrives after about ten
        // seconds.
        System.out.println(newPool.invoke(t1));
        newPool.shutdown();
    }

    public void setDep(List<TaskNode> dep) {
        this.dep = dep;
    }
}
