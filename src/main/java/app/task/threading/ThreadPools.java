package app.task.threading;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

    /**
     * Runs each task directly on the calling thread.
     */
    public static Executor directExecutor() {
        // Runs the task synchronously, so any exception it throws reaches execute's caller.
        return new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        };
    }
        /**
     * Creates a thread pool that creates new threads as needed, but
     * will reuse previously constructed threads when they are
     * available.
     */
    public static ExecutorService newCachedPool() {
        // Each call builds a new pool; idle threads exit after sixty seconds.
        return Executors.newCachedThreadPool();
    }
}
