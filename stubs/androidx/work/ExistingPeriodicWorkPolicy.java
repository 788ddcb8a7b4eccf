// Stand-in for the work library's ExistingPeriodicWorkPolicy: read by the scheduler b.B.l_2.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    KEEP,
    REPLACE
}
