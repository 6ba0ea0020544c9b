package com.pridevio.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.pridevio.NamedThreadFactory;
import com.pridevio.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Order polling: one repeating schedule per order number.
 */
public class ThreadPoolUtil {
    /** Delay before the first query, in milliseconds. */
    static long initialDelayMs = 3000;
    /** Time between queries, in milliseconds. */
    static long periodMs = 3000;
    /** Queries made before giving up. */
    static int maxRuns = 20;

    private static final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1, new NamedThreadFactory());
    private static final Map<String, OrderLoop> loops = new HashMap<>();

    /**
     * Runs task every period until the order is cancelled. After maxRuns runs the loop stops and
     * onGiveUp.onFail() is posted to the main thread. While a loop for orderNo is live, another
     * call for it does nothing.
     */
    public static void loopOrderSchedule(String orderNo, Runnable task, ResultCallback onGiveUp) {
        synchronized (loops) {
            if (loops.containsKey(orderNo)) {
                return;
            }
            OrderLoop loop = new OrderLoop(orderNo, task, onGiveUp);
            loop.future = scheduler.scheduleAtFixedRate(loop, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
            loops.put(orderNo, loop);
        }
    }

    /**
     * Stops the order's loop without a callback.
     */
    public static void cancelLoopOrderSchedule(String orderNo) {
        synchronized (loops) {
            OrderLoop loop = loops.remove(orderNo);
            if (loop != null) {
                loop.future.cancel(false);
            }
        }
    }

    private static class OrderLoop implements Runnable {
        private final String orderNo;
        private final Runnable task;
        private final ResultCallback onGiveUp;
        private ScheduledFuture<?> future;
        private int runs = 0;

        OrderLoop(String orderNo, Runnable task, ResultCallback onGiveUp) {
            this.orderNo = orderNo;
            this.task = task;
            this.onGiveUp = onGiveUp;
        }

        @Override
        public void run() {
            // The tick after the last run gives the last query a full period to be answered.
            if (runs >= maxRuns) {
                synchronized (loops) {
                    if (loops.get(orderNo) != this) {
                        return;
                    }
                    loops.remove(orderNo);
                    future.cancel(false);
                }
                new Handler(Looper.getMainLooper()).post(onGiveUp::onFail);
                return;
            }
            runs++;
            try {
                task.run();
            } catch (Exception e) {
                // A throwing run would end the schedule silently, so it is logged and the loop goes on.
                LogUtil.e("order " + orderNo + ": " + e);
            }
        }
    }
}
