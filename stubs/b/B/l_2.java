// Stand-in for the work library's WorkManager: unique periodic work on a ScheduledExecutorService, first run one period after enqueueing.
package b.B;

import androidx.work.ExistingPeriodicWorkPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class l_2 {

    private static final l_2 instance = new l_2();

    // Unique name -> request currently enqueued.
    public final Map<String, i_2> work = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> futures = new HashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });

    public static l_2 a() {
        return instance;
    }

    public synchronized void a(String uniqueName, ExistingPeriodicWorkPolicy policy, i_2 request) {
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
