// Stand-in for the work library's Worker: the WorkManager stand-in creates it and runs doWork() each period.
package androidx.work;

import android.content.Context;

public abstract class Worker {

    private final Context context;

    public Worker(Context context, WorkerParameters workerParams) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    public abstract Result doWork();

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
