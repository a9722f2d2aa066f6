/*
 * Runs submitted tasks on one static pool of two threads; further tasks wait queued.
 */
package com.lt.shakeme.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class MyThread {

    private static ExecutorService pool = Executors.newFixedThreadPool(2);

    public static void run(Runnable runnable) {
        pool.execute(runnable);
    }
}
