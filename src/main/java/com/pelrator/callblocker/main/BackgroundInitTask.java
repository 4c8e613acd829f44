/*
 * Runs ContactHelper.runAsRoot on an AsyncTask worker thread, which Main starts at launch, so the
 * UI thread never waits on it; the result is discarded.
 */
package com.pelrator.callblocker.main;

import android.os.AsyncTask;

import com.pelrator.callblocker.util.ContactHelper;

class BackgroundInitTask extends AsyncTask<Void,Void,Void > {
    final Main main;
    BackgroundInitTask(Main main) {
        this.main = main;
    }

    @Override protected Void doInBackground(Void... params) {
        ContactHelper.runAsRoot("");
        
        return null;
    }
}
