package com.example.mylibrary.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool for every background task of the app. Some tasks never return (the download queue, the
 * network status loop) and every bridge call runs here, so the pool grows as needed instead of
 * holding a fixed number of threads.
 */
public class ThreadPoolExeManager {

    private static final ThreadPoolExeManager instance = new ThreadPoolExeManager();

    /**
     * A cached pool ends threads that stay idle for sixty seconds, and tasks never wait for a free
     * thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolExeManager() {
    }

    public static ThreadPoolExeManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // Never blocks; a task that never returns keeps its own thread.
        executor.execute(runnable);
    }
}
