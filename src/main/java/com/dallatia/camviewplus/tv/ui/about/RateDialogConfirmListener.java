/*
 * Click handler for the rate dialog's confirm button. It reads the dialog's confirmListener at
 * click time and calls onConfirm only when one is set, without dismissing the dialog.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.view.View;

final class RateDialogConfirmListener implements View.OnClickListener {
    private final RateAppDialog dialog;

    RateDialogConfirmListener(RateAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.confirmListener != null)
        {
            dialog.confirmListener.onConfirm();
        }
    }
}
