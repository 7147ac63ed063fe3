/*
 * Holds one lazily created ThreadPoolExecutor shared across callers, with submit, execute, cancel
 * and stop helpers around it. stopThreadPool clears the field, so the next method that calls
 * getThreadPoolExecutor builds a fresh pool.
 */
package com.yz.base.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    /**
     * 核心线程数量大小
     */
    public static final int CORE_POOL_SIZE = 2;

    /**
     * 线程池最大线程数
     */
    public static final int MAX_POOL_SIZE = 20;

    /**
     * 线程空闲后的存活时长
     */
    public static final Long KEEP_ALIVE_TIME = 2L;

    /**
     * 阻塞队列容量
     */
    public static final int QUEUE_CAPACITY = 100;

    /**
     * volatile so the double-checked creation below hands other threads a fully built executor.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor = null;

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            synchronized (ThreadPool.class) {
                if (threadPoolExecutor == null) {

                    // 指定的队列容量
                    ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
                    // 队列已满且达到最大线程数时，由提交任务的线程执行该任务
                    RejectedExecutionHandler abortPolicy = new ThreadPoolExecutor.CallerRunsPolicy();

                    // Two core threads run first, and further tasks wait in the 100-slot queue.
                    // Only when the queue is full are extra threads started, up to 20, and these
                    // stop after 2 idle seconds.
                    threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, queue, abortPolicy);
                }
            }
        }
        return threadPoolExecutor;
    }

    /**
     * {@adesc 此方法和execute（）的区别是 ： 参数不一样,此方法可以返回异步执行任务的返回值}
     */
    public static <T> Future<T> submit(Callable<T> callable){
        // A null task yields null instead of a Future.
        if (callable == null){
            return null;
        }
        return (Future<T>) getThreadPoolExecutor().submit(callable);
    }

    public static void execute(Runnable r) {
        if (r == null){
            return;
        }
        getThreadPoolExecutor().execute(r);
    }

    /**
     * {@adesc 返回当前线程池的线程数}
     */
    public static  int getSize(){
        return getThreadPoolExecutor().getPoolSize();
    }

    /**
     * {@adesc 返回当前线程池的并发数}
     */
    public static int getActiveCount(){
        return getThreadPoolExecutor().getActiveCount();
    }

    /**
     * {@adesc 取消一个正在等待执行的任务}
     */
    public static void cancel(Runnable r){
        // Skipping the call when no pool exists means cancelling never creates one. Only tasks
        // still in the queue are removed, matched by equality, and running tasks are unaffected.
        // Because submit queues a FutureTask wrapper, this only finds a Runnable given to execute.
        if (threadPoolExecutor != null){
            getThreadPoolExecutor().getQueue().remove(r);
        }
    }

    /**
     * {@adesc 平滑关闭线程池，已提交的任务继续执行}
     */
    public static void stopThreadPool() {
        try {
            if ((threadPoolExecutor != null) && (!threadPoolExecutor.isShutdown())) {
                // shutdown lets running and queued tasks finish but rejects new ones on this
                // executor. Clearing the field makes later calls create a new pool instead of
                // reaching the shut-down one.
                threadPoolExecutor.shutdown();
                threadPoolExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
