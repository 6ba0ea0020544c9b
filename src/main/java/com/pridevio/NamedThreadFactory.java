/*
 * Builds threads named "YLThread#" plus a counter starting at 1, so successive threads from one
 * factory are named #1, #2, #3.
 */
package com.pridevio;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    // 线程编号计数器
    public final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable,
            "YLThread#" + counter.getAndIncrement());
    }

}
