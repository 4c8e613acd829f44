/*
 * OK button of the delete-all-logs confirmation; it hands off to the dialog fragment's
 * deleteAllLogs, which starts DeleteLogsTask.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteLogsDialogFragment fragment;
    
    DeleteConfirmListener(DeleteLogsDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.deleteAllLogs();
    }
}
