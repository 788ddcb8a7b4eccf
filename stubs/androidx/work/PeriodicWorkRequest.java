// Stand-in for the work library's PeriodicWorkRequest (with its Builder): run() creates the worker with the application context (android.app.ActivityThread) and calls doWork().
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class PeriodicWorkRequest implements Runnable {

    public final Class<? extends Worker> workerClass;
    public final long period;
    public final TimeUnit unit;
    public final String tag;

    public PeriodicWorkRequest(Class<? extends Worker> workerClass, long period, TimeUnit unit, String tag) {
        this.workerClass = workerClass;
        this.period = period;
        this.unit = unit;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            Worker worker = workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(ActivityThread.currentApplication(), new WorkerParameters());
            worker.doWork();
        } catch (Exception e) {
            Log.e("WorkManager", "Work " + workerClass.getName() + " failed", e);
        }
    }

    public static class Builder {
        public final Class<? extends Worker> workerClass;
        public final long period;
        public final TimeUnit unit;
        public String tag;

        /**
         * No minimum period here; the library raises periods below 15 minutes to 15 minutes.
         */
        public Builder(Class<? extends Worker> workerClass, long period, TimeUnit unit) {
            this.workerClass = workerClass;
            this.period = period;
            this.unit = unit;
        }

        public Builder addTag(String tag) {
            // Replaces any earlier tag; the library's addTag adds to a set of tags.
            this.tag = tag;
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, period, unit, tag);
        }
    }
}
