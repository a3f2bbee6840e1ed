/*
 * Holds three static ScheduledThreadPoolExecutors, built once in the static block, and hands each
 * out wrapped as an RxJava Scheduler: level3 for IO, level2 for network and level1 for compute.
 * Each getter returns a new Scheduler over the same shared pool.
 */
package technology.r2d2.rxAndroidShedulars;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomScheduler {
    private static CustomScheduler customScheduler;

    public static ScheduledThreadPoolExecutor threadPoolExecutor_level1;
    public static ScheduledThreadPoolExecutor threadPoolExecutor_level2;
    public static ScheduledThreadPoolExecutor threadPoolExecutor_level3;

    static {
        threadPoolExecutor_level3 = new ScheduledThreadPoolExecutor(3);
        threadPoolExecutor_level3.setKeepAliveTime(30, TimeUnit.SECONDS);
        threadPoolExecutor_level3.allowCoreThreadTimeOut(true);

        threadPoolExecutor_level2 = new ScheduledThreadPoolExecutor(4);
        threadPoolExecutor_level2.prestartCoreThread();
        threadPoolExecutor_level2.setKeepAliveTime(30, TimeUnit.SECONDS);
        // This lowers level3, not level2, to one core thread; a ScheduledThreadPoolExecutor never
        // grows past its core size, so IO tasks run one at a time.
        threadPoolExecutor_level3.setCorePoolSize(1);

        threadPoolExecutor_level1 = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());//one core thread per available processor
        threadPoolExecutor_level1.prestartCoreThread();
        threadPoolExecutor_level1.setKeepAliveTime(30, TimeUnit.SECONDS);
        threadPoolExecutor_level1.allowCoreThreadTimeOut(true);
        // Cuts the per-processor core count to one, so compute work also runs on a single thread,
        // which may exit after 30 idle seconds.
        threadPoolExecutor_level1.setCorePoolSize(1);
    }

    public static CustomScheduler getInstance() {
        if (customScheduler == null) {
            customScheduler = new CustomScheduler();
        }
        return customScheduler;
    }

    public static Scheduler getIOScheduler() {
        return Schedulers.from(threadPoolExecutor_level3);
    }

    public static Scheduler getComputeScheduler() {
        return Schedulers.from(threadPoolExecutor_level1);
    }

    public static Scheduler getNetworkScheduler(){
        return Schedulers.from(threadPoolExecutor_level2);
    }
}
