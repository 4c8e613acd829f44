package com.pelrator.callblocker.main;

import android.content.DialogInterface;

/**
 * Cancel button of the delete dialog. It does nothing, and the logs stay.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteLogsDialogFragment dialog;
    
    DeleteCancelListener(DeleteLogsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(DialogInterface dialog, int which) {}
}
