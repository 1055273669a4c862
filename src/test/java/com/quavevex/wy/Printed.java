package com.quavevex.wy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

/**
 * Runs a job with System.out or System.err captured and gives back what it printed there.
 */
public final class Printed {
    public interface Job {
        void run() throws Exception;
    }

    public static String out(Job job) throws Exception {
        return capture(System.out, System::setOut, job);
    }

    /** slf4j-simple writes to System.err, so this is what a job logged. */
    public static String err(Job job) throws Exception {
        return capture(System.err, System::setErr, job);
    }

    private static String capture(PrintStream old, Consumer<PrintStream> set, Job job) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        set.accept(new PrintStream(buf, true));
        try {
            job.run();
        } finally {
            set.accept(old);
        }
        return buf.toString();
    }
}
