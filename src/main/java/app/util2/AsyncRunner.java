/*
 * Runs background work on one static thread pool shared by all callers. post hands the runnable to
 * it and returns at once.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步工具
 */
public class AsyncRunner {

    private static final ThreadPool pool = new ThreadPool();

    public static void post(@NonNull Runnable runnable) {
        pool.execute(runnable);
    }

    private static class ThreadPool implements Executor {

        final int corePoolSize = 1;
        final int maxPoolSize = Runtime.getRuntime().availableProcessors();

        final TimeUnit unit = TimeUnit.SECONDS;
        final BlockingQueue<Runnable> queue = new LinkedBlockingDeque<>();


        /**
         * The core size is the processor count and the maximum is twice that. With an unbounded
         * LinkedBlockingDeque, ThreadPoolExecutor only adds threads beyond the core when the queue
         * is full. So on a 4-core device 4 threads run and further tasks wait in the queue, and
         * the 1-second keep-alive only concerns threads above the core count.
         */
        final ExecutorService executor = new ThreadPoolExecutor(
                maxPoolSize,
                maxPoolSize * 2,
                1L,
                unit,
                queue
        );

        @Override
        public void execute(@NonNull Runnable command) {
            executor.execute(command);
        }
    }

}
