/*
 * Supplies a lazily created, process-wide default thread pool sized from the CPU core count. The
 * singleton holds one ThreadPoolProxy, created under an internal lock on the first
 * createDefaultPool call. The proxy builds its ThreadPoolExecutor only on its own first execute.
 * Every pool created through ThreadPoolProxy shares one ThreadFactory, so thread numbers keep
 * counting across pools.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecryptor;

public class WorkThreadManager {

    private WorkThreadManager() {
    }

    private volatile static WorkThreadManager instance;

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }

        return instance;
    }

    private final static ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1 and is shared by all pools, so threads are named with the decoded prefix
        // followed by 1, 2 and so on in creation order.
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecryptor.decrypt("") + threadCounter.getAndIncrement());
        }
    };

    public static class ThreadPoolProxy {
        private volatile ThreadPoolExecutor pool;// 线程池对象
        private int maxPoolSize;             //线程中维持的最大的线程数
        private int corePoolSize;            //核心线程数
        private long keepAliveTime;          //保持的时间

        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * ThreadPoolExecutor.remove takes only tasks still waiting in the queue; a task already
         * running is not stopped.
         */
        public synchronized void cancel(Runnable r) {

            if (r != null && pool != null && !pool.isShutdown() && !pool.isTerminated()) {
                pool.remove(r);
            }
        }

        /**
         * With a 128-slot queue, threads beyond corePoolSize start only once the queue is full.
         * When the queue is full and maxPoolSize threads are busy, DiscardOldestPolicy drops the
         * oldest waiting task and retries the new one.
         */
        public synchronized void execute(Runnable r) {

            if (pool == null) {
                // 创建线程池对象
                pool = new ThreadPoolExecutor(
                        corePoolSize, //核心线程数
                        maxPoolSize,            //最大线程数
                        keepAliveTime,                        //线程中存活的时间
                        TimeUnit.MILLISECONDS,    //时间的单位:毫秒
                        new LinkedBlockingQueue<Runnable>(128),     //等待线程队列128
                        threadFactory,
                        new ThreadPoolExecutor.DiscardOldestPolicy()//拒绝执行策略
                );
            }
            // 通过线程池来管理
            pool.execute(r);
        }
    }

    /**
     * An empty array used only as the monitor for createDefaultPool.
     */
    private final Byte[] lock = new Byte[0];


    private volatile ThreadPoolProxy defaultPool;// 大线程池对象

    public ThreadPoolProxy createDefaultPool() {
        if (defaultPool == null) {
            synchronized (lock) {
                if (defaultPool == null) {
                    // For 4 cores this gives 5 core threads and up to 9 threads in all; threads
                    // above the core count are dropped after 30,000 ms idle.
                    int cpuCount = Machine.getNumberOfCPUCores();
                    int poolSize = cpuCount + 1;
                    defaultPool = new ThreadPoolProxy(poolSize, cpuCount * 2 + 1, 1000 * 30);
                }
            }
        }
        return defaultPool;
    }


}
