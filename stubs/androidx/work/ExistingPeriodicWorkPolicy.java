// Stand-in for the work library's ExistingPeriodicWorkPolicy: read by the WorkManager stand-in.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    KEEP,
    REPLACE
}
