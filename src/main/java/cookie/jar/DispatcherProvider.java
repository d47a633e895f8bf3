/*
 * Builds OkHttp dispatchers whose worker threads report any throwable that escapes a task, so it
 * never reaches the thread's uncaught handler. The provider is a holder-class singleton, but each
 * createDispatcher call makes a new executor.
 */
package cookie.jar;

import com.dallatix.retrofithelper.exception.HttpException;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tools.ErrorLogger;

import okhttp3.Dispatcher;

public class DispatcherProvider {

    private DispatcherProvider() {
    }

    public static DispatcherProvider getInstance() {
        return DispatcherProvider.DispatcherHolder.instance;
    }

    private static class DispatcherHolder {
        private static DispatcherProvider instance = new DispatcherProvider();
    }

    public Dispatcher createDispatcher() {
        // The pool has no core threads, no thread cap and a SynchronousQueue. Each call is handed
        // straight to an idle thread or to a new one, and idle threads end after 60 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), createThreadFactory("OkHttp Dispatcher", false));
        return new Dispatcher(executor);
    }


    private static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName) {
                    @Override
                    public void run() {
                        try {
                            // Runs the submitted runnable. Any throwable is wrapped in
                            // HttpException and reported, and the thread then ends normally.
                            super.run();
                        } catch (Throwable throwable) {
                            // 捕获线程中未处理的异常并上报
                            ErrorLogger.report(new HttpException(throwable));
                        }
                    }
                };
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

}
