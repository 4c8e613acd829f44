/*
 * Cancel button of the delete-all-logs confirmation; it does nothing, so dismissing the dialog
 * leaves the logs as they are.
 */
package com.pelrator.callblocker.main;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteLogsDialogFragment fragment;
    
    DeleteCancelListener(DeleteLogsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {}
}
