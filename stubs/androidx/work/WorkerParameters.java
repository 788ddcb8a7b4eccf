// Stand-in for the work library's WorkerParameters: the scheduler (WorkManager) hands one to each worker it creates.
package androidx.work;

public class WorkerParameters {
}
