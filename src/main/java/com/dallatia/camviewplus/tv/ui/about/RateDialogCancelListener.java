/*
 * Click handler for the rate dialog's cancel button. It reads the dialog's cancelListener at click
 * time and calls onCancel only when one is set, without dismissing the dialog.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.view.View;

final class RateDialogCancelListener implements View.OnClickListener {
    private final RateAppDialog dialog;

    RateDialogCancelListener(RateAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.cancelListener != null)
        {
            dialog.cancelListener.onCancel();
        }
    }
}
