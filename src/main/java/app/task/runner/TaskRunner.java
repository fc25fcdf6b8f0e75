package app.task.runner;

import app.task.base.ValueHolder;
import app.task.threading.ThreadPools;

import com.squareup.otto.Bus;

import javax.inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * T comes from ValueHolder; neither static execute method uses it.
 */
public class TaskRunner<T> extends ValueHolder<T> {

    /**
     * Uses a cached thread pool and an executor that runs on the calling thread.
     */
    public static void execute(Provider<String> stringProvider, Bus bus) {
        // Each call allocates a new cached pool rather than sharing one across calls.
        execute(stringProvider,bus,ThreadPools.newCachedPool(),ThreadPools.directExecutor());
    }



    public static void execute(Provider<String> stringProvider, Bus bus, ExecutorService executorService, Executor executor){

    }
}
