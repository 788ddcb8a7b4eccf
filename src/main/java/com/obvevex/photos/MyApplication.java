/*
 * Application subclass that sets up process-wide state at startup. It keeps a static instance, a
 * disk-only thumbnail cache and static helpers that report errors and show typed toasts from any
 * thread. onCreate hands library scanning, notification channel setup and, for the local provider,
 * media watching to a background thread. The data_provider string then picks either a
 * content-triggered job for local images or a two-hourly LocationTrackingWorker for google_photos.
 */
package com.obvevex.photos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import b.s.b_2;

import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.new_items.receiver.LocationTrackingWorker;
import com.obvevex.photos.new_items.receiver.MediaContentJob;
import com.obvevex.photos.utils.disk_cache.BitmapLruCache;

import d.m.a.a_2;
import main.photos.core.library.LibraryScanner;
import main.photos.core.utils.tracking.AnalyticsTracker;
import app.newitems.watch.MediaWatcher;

import java.util.concurrent.TimeUnit;

public class MyApplication extends b_2 {

    /**
     * Assigned at the start of onCreate; getInstance returns null before then.
     */
    public static MyApplication instance;
    public static boolean isLocalDataProvider = false;
    public static BitmapLruCache thumbnailCache;
    public static boolean isAppReady = false;
    public MediaWatcher locationTracker;

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * The localized message replaces the plain one. If both are null, toString is used, so an
     * exception with no message yields its class name, for example
     * "java.lang.NullPointerException".
     */
    public static String getErrorMessage(Exception e) {

        String str = e.getMessage();

        try {
            str = e.getLocalizedMessage();

        } catch (NullPointerException e2) {
            e2.printStackTrace();
            
        }
        if (str == null) str = e.toString();

        return str;
    }

    /**
     * Schedules the job that reacts to new images in the media store
     */
    public static void scheduleMediaContentJob(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // The job id is 0, and the job triggers on changes to the external images content URI
            // and anything beneath it. Scheduling again with the same id replaces the earlier job.
            JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, MediaContentJob.class));
            builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));

            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            reportError(e);
        }
    }

    public static void showShortToast(String msg, String toastType) {
        showToast(msg, toastType, Toast.LENGTH_SHORT);
    }

    public static void showShortToastRes(int resId, String toastType) {
        showToast(getInstance().getString(resId), toastType, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg, String toastType) {
        showToast(msg, toastType, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(int resId, String toastType) {
        showLongToast(getInstance().getString(resId), toastType);
    }

    public static void showToast(String msg, String toastType, int length) {

        // Every toast is logged under the LEVLOG tag, along with its type.
        Log.d("LEVLOG", "MyApplication: Toasting " + toastType + ": " + msg);

        Context context = getInstance();

        // Posting to the main looper lets callers on any thread, including background threads,
        // show toasts.
        new Handler(getInstance().getMainLooper()).post(
            () -> {
                Toast toast = null;
                int code = -1;

            // Any type other than the four listed leaves code at -1, so no toast is shown. A null
            // toastType throws inside the posted runnable.
            switch (toastType) {
                case "info":
                    code = 0;
                    break;
                case "error":
                    code = 1;
                    break;
                case "success":
                    code = 2;
                    break;
                case "warning":
                    code = 3;
                    break;
            }

            switch (code) {
                case 0:
                    // Info toast
                    toast = f.a.a.d_2.b(context, msg, length, true);
                    break;
                case 1:
                    // Error toast
                    toast = f.a.a.d_2.a(context, msg, length, true);
                    break;
                case 2:
                    // Success toast
                    toast = f.a.a.d_2.c(context, msg, length, true);
                    break;
                case 3:
                    // Warning toast
                    toast = f.a.a.d_2.d(context, msg, length, true);

                    break;
            }

            if (toast != null) {
                toast.show();
            }
        });
    }

    /**
     * Because showToast posts to the main looper, this helper can be called from worker threads,
     * as fetchTokenAsync does.
     */
    public static void reportError(Exception e) {
        e.printStackTrace();

        logException(e);

        showLongToast(MyApplication.getErrorMessage(e), "error");
    }

    public static void logException(Exception e) {
        Log.d("LEVLOG", e.toString());
    }

    @Override
    public void onCreate() {
        // The instance is set before super.onCreate, so anything that runs during superclass setup
        // can already use getInstance.
        instance = this;

        super.onCreate();
        
        isLocalDataProvider = getString(R.string.data_provider).equals("local");

        BitmapLruCache.Builder builder = new BitmapLruCache.Builder(getInstance());

        builder.setDiskCacheEnabled(true);
        builder.setDiskCacheLocation(getCacheDir());
        // Only the disk cache under getCacheDir is enabled; thumbnails are not kept in memory by
        // this cache.
        builder.setMemoryCacheEnabled(false);
        builder.setRecyclePolicy(BitmapLruCache.RecyclePolicy.ALWAYS);

        thumbnailCache = builder.build();

        // Each startup step has its own try block, so a failure in one is printed and the
        // remaining steps still run.
        new Thread(() -> {
            Thread.currentThread().setName("MyApplication");


            try {
                new LibraryScanner(null).scan();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                a_2.a(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                d.i.b.a.a_2.a(new AnalyticsTracker());
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Notification channels exist only from Android O, so older versions skip this
                // step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    CharSequence name = getString(R.string.notification_channel_missing_location_name);
                    String description = getString(R.string.notification_channel_missing_location_description);

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_missing_location_id), name, importance);
                    channel.setDescription(description);
                    
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);

                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isLocalDataProvider) {
                try {
                    // locationTracker is assigned on this thread, so onTerminate may find it still
                    // null and then skips stopping it.
                    locationTracker = new MediaWatcher();

                    locationTracker.startWatching();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        

        // Content-URI job triggers need Android N or later, and scheduleMediaContentJob does not
        // check the version itself.
        if (isLocalDataProvider && 
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduleMediaContentJob(this);
        }

        if (getString(R.string.data_provider).equals("google_photos")) {
            // The worker repeats every two hours. The REPLACE policy swaps in this new request
            // under the unique name on every app start.
            PeriodicWorkRequest.Builder builder2 = new PeriodicWorkRequest.Builder(
                    LocationTrackingWorker.class, 2, TimeUnit.HOURS);

            builder2.addTag("LocationTrackingWorker");

            PeriodicWorkRequest periodicWork = builder2.build();

            WorkManager.getInstance().enqueueUniquePeriodicWork(
                    "LocationTrackingWorker", ExistingPeriodicWorkPolicy.REPLACE, periodicWork);
        }
    }

    @Override
    public void onTerminate() {
        // Only a tracker that was actually created is stopped, and a failure while stopping is
        // printed without blocking super.onTerminate.
        if (locationTracker != null) {
            try {
                locationTracker.stopWatching();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onTerminate();
    }
}
