// Stand-in for the work library's WorkManager: unique periodic work on a ScheduledExecutorService, first run one period after enqueueing.
package androidx.work;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class WorkManager {

    private static final WorkManager instance = new WorkManager();

    // Unique name -> request currently enqueued.
    public final Map<String, PeriodicWorkRequest> work = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> futures = new HashMap<>();
    /**
     * One daemon thread runs all work in turn, so a long doWork() delays every other job; the
     * library runs work on a thread pool.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });

    public static WorkManager getInstance() {
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueName, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        if (policy == ExistingPeriodicWorkPolicy.KEEP && work.containsKey(uniqueName)) {
            return;
        }
        ScheduledFuture<?> old = futures.get(uniqueName);
        if (old != null) {
            old.cancel(false);
        }
        work.put(uniqueName, request);
        futures.put(uniqueName, executor.scheduleAtFixedRate(request, request.period, request.period, request.unit));
    }
}
