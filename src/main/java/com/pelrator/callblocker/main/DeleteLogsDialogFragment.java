package com.pelrator.callblocker.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.df.callblocker.R;

/**
 * Confirmation dialog for deleting all logs. OK hands the work to DeleteLogsTask, and Cancel does
 * nothing.
 */
public class DeleteLogsDialogFragment extends DialogFragment {
    final LogsFragment logsFragment;

    /**
     * Used when the framework recreates the dialog: the logs still clear on OK, and the tab reloads
     * them the next time its view is built.
     */
    public DeleteLogsDialogFragment() {
        this(null);
    }
    
    public DeleteLogsDialogFragment(LogsFragment logsFragment) {
        this.logsFragment = logsFragment;
    }
    
    /**
     * The dialog only confirms. The deletion itself runs in DeleteLogsTask, started with no
     * arguments.
     */
    protected void deleteAllLogs() {
        new DeleteLogsTask(this).execute();
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_logs);
        builder.setMessage(R.string.delete_all_warning)
        .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
        .setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
        return builder.create();
    }


}
