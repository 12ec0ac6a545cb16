/*
 * Builds and hands out Volley request queues: a shared queue that delivers responses in Volley's
 * usual way, and a queue that delivers responses through SERIAL_EXECUTOR instead. SERIAL_EXECUTOR
 * runs one task at a time by chaining each finished task to the next queued one, and each task
 * runs on THREAD_POOL_EXECUTOR. The two cached queues are created on first request under the class
 * lock and then reused, so the Context passed on that first call decides their cache directory.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecryptor;

public class NetWorker {

    /**
     * Created lazily by getRequestQueue and started once; every later call returns this same
     * queue.
     */
    private static RequestQueue requestQueue;
    /**
     * Created lazily by getRequeQueueRespondInAsyn with asyncThreadCount (3) network threads.
     */
    private static RequestQueue asyncRequestQueue;

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    private static final Executor THREAD_POOL_EXECUTOR;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool keeps 5 core threads and can grow to 4 * 2 + 1 = 9 threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecryptor.decrypt("") + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 waiting tasks. The pool only starts threads beyond the core size once this
     * queue is full, and when it is full with all threads busy, the default policy throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);
    private static int asyncThreadCount = 3;
    static {
        // Static initializers run in text order, so this block must stay below CPU_COUNT, the pool
        // sizes, sThreadFactory and poolWorkQueue; placed above them it would see zero sizes and
        // null arguments. Idle threads above the core size stop after one second.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
                poolWorkQueue, sThreadFactory);
    }

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();

        Runnable activeTask;

        @Override
        public synchronized void execute(final Runnable command) {
            // scheduleNext runs in finally so the chain keeps going even when a command throws;
            // without it, one failing task would stall every task queued after it.
            taskQueue.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // activeTask is null only when no wrapped task is running or waiting in the pool, so
            // only then must the chain be started here.
            if (activeTask == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Both methods lock the same executor, so offering and polling never race. An empty
            // queue leaves activeTask null, which marks the executor idle for the next execute
            // call.
            if ((activeTask = taskQueue.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(activeTask);
            }
        }
    }

    private NetWorker() {
    }


    private static RequestQueue createRequestQueue(Context context) {
        BasicNetwork network = new BasicNetwork(new HurlStack());

        File dir = new File(context.getCacheDir(),StringDecryptor.decrypt(""));
        // Clamps the thread count to 4..6: 1 processor gives a maximum of 3, raised to 4; 2
        // processors give 5; 4 processors give 9, capped to 6.
        int threadSize = Math.min(6, Math.max(MAXIMUM_POOL_SIZE, 4));

        RequestQueue queue = new RequestQueue(new DiskBasedCache(dir), network, threadSize);
        queue.start();
        return queue;
    }

    public static RequestQueue getAsynRequeQueueRespond(Context context, int maxThreadCount) {

        File dir = new File(context.getCacheDir(),StringDecryptor.decrypt(""));

        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Each call builds and starts a fresh queue with its own network threads. ExecutorDelivery
        // on SERIAL_EXECUTOR makes response callbacks run one at a time on pool threads rather
        // than on the main thread.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(dir), network, maxThreadCount, new ExecutorDelivery(SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    /**
     * Synchronized so that concurrent first calls create only one queue.
     */
    public static synchronized RequestQueue getRequeQueueRespondInAsyn(Context context) {
        if (asyncRequestQueue == null) {
            asyncRequestQueue = getAsynRequeQueueRespond(context, asyncThreadCount);
        }
        return asyncRequestQueue;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context);
        }
        return requestQueue;
    }
}
