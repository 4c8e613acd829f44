/*
 * Clears the stored call logs on a background thread while a progress dialog titled with the
 * delete-logs string is shown. Afterwards it dismisses the dialog and has the owning dialog
 * fragment's logs fragment reload its list. onPreExecute shows the dialog on the main thread,
 * doInBackground hands off to deleteLogs, and onPostExecute hands off to onDeleteFinished.
 */
package com.pelrator.callblocker.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.df.callblocker.R;
import com.pelrator.callblocker.db.CallDatabase;

class DeleteLogsTask extends AsyncTask<Void, Void, Void> {
    final DeleteLogsDialogFragment fragment;
    private ProgressDialog progressDialog;

    DeleteLogsTask(DeleteLogsDialogFragment fragment) {
        this.fragment = fragment;
    }

    protected Void deleteLogs(Void... voids) {
        CallDatabase db = CallDatabase.getInstance(fragment.getActivity());
        db.clearLogs();
        return null;
    }

    protected void onDeleteFinished(Void result) {
        try {
            // Any Throwable here is swallowed. If dismissing fails, the reload of the logs list is
            // skipped as well.
            progressDialog.dismiss();
            fragment.logsFragment.loadLogs();
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return deleteLogs(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteFinished(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.getActivity(),
                fragment.getString(R.string.delete_logs), "");
        progressDialog.show();
    }
}
