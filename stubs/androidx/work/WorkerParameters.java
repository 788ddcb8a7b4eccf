// Stand-in for the work library's WorkerParameters: the scheduler (b.B.l_2) hands one to each worker it creates.
package androidx.work;

public class WorkerParameters {
}
