/*
 * Runs tasks on one daemon thread per queue, so a queue's tasks run one at a time in the order
 * they were submitted and never keep the JVM alive. a(task) only wraps a task. Running the wrapper
 * submits it and, for a waiting queue, blocks until the task ends.
 */
package com.helpshift.f.b;

import com.helpshift.util.Logger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {
    private final ExecutorService a;
    private final boolean b;

    public TaskQueue(boolean waits) {
        this.b = waits;
        this.a = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
    }

    public TaskRunnable a(TaskRunnable task) {
        return () -> {
            CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                try {
                    // A RuntimeException is logged and swallowed, so neither join() nor the caller
                    // sees it.
                    task.a();
                } catch (RuntimeException e) {
                    Logger.a("Sdk_TaskQueue", "Task failed", e, null);
                }
            }, this.a);
            // A non-waiting queue returns right after submitting.
            if (this.b) {
                future.join();
            }
        };
    }
}
