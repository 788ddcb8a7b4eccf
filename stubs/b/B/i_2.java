// Stand-in for the work library's PeriodicWorkRequest (with its builder): run() creates the worker with the application context (android.app.ActivityThread) and calls doWork().
package b.B;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class i_2 implements Runnable {

    public final Class<? extends Worker> workerClass;
    public final long period;
    public final TimeUnit unit;
    public final String tag;

    public i_2(Class<? extends Worker> workerClass, long period, TimeUnit unit, String tag) {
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

    public static class a_2 {
        public final Class<? extends Worker> workerClass;
        public final long period;
        public final TimeUnit unit;
        public String tag;

        public a_2(Class<? extends Worker> workerClass, long period, TimeUnit unit) {
            this.workerClass = workerClass;
            this.period = period;
            this.unit = unit;
        }

        public a_2 a(String tag) {
            this.tag = tag;
            return this;
        }

        public i_2 a() {
            return new i_2(workerClass, period, unit, tag);
        }
    }
}
