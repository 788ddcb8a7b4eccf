package com.obvevex.photos.new_items.receiver;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;

import com.obvevex.photos.MyApplication;

import app.newitems.NewItemsHelper;

/**
 * Runs when images change in the media store: hands each changed URI to NewItemsHelper, then
 * schedules itself for the next change.
 */
public class MediaContentJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(() -> {
            Thread.currentThread().setName("MediaContentJob");
            Uri[] uris = params.getTriggeredContentUris();
            if (uris != null) {
                for (Uri uri : uris) {
                    NewItemsHelper.onNewItem(this, uri);
                }
            }
            MyApplication.scheduleMediaContentJob(this);
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
