package com.pelrator.callblocker.main;

import android.content.DialogInterface;

/**
 * OK button of the delete dialog.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteLogsDialogFragment dialog;
    
    DeleteConfirmListener(DeleteLogsDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override public void onClick(DialogInterface dialog, int which) {
        // The field named dialog is the fragment. The parameter of the same name is the
        // DialogInterface.
        this.dialog.deleteAllLogs();
    }
}
