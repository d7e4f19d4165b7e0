/*
 * Dialog that shows a title, a QR code of a store link, and confirm and cancel buttons. Texts set
 * through setConfirmAction, setCancelAction or the public titleText are applied once in onCreate,
 * so they must be set before the dialog is first shown. Each button's click object reads the
 * listener field at click time, so listeners may change later. Neither button dismisses the dialog
 * itself. setWindowSize sizes the window from the default display.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.common.util.DisplayUtil;
import com.dallatia.camviewplus.common.util.QrCodeUtil;
import com.dallatia.camviewplus.tv.R;

public class RateAppDialog extends Dialog {

    private static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=org.example.viewer";
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private ImageView qrImage;
    /**
     * Package-private so RateDialogConfirmListener and RateDialogCancelListener can read them when
     * clicked.
     */
    RateAppDialog.ConfirmListener confirmListener;
    RateAppDialog.CancelListener cancelListener;
    public String titleText;
    private String confirmText;
    private String cancelText;
    private Bitmap qrBitmap;

    public RateAppDialog(@NonNull Context context) {
        super(context, R.style.RateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_rate_app_dialog);
        setCanceledOnTouchOutside(false);
        this.confirmButton = this.findViewById(R.id.btn_confirm);
        this.cancelButton = this.findViewById(R.id.btn_cancel);
        this.titleView = this.findViewById(R.id.title);
        this.qrImage = findViewById(R.id.img_qr);
        int qrSize = DisplayUtil.getQrCodeSize(getContext().getApplicationContext());
        // The QR image is rebuilt each time onCreate runs, at the size DisplayUtil gives for this
        // device.
        this.qrBitmap = QrCodeUtil.encode(RATE_APP_URL, qrSize);
        if (this.titleText != null)
        {
            this.titleView.setText(this.titleText);
        }

        if (this.confirmText != null)
        {
            this.confirmButton.setText(this.confirmText);
        }

        if (this.cancelText != null)
        {
            this.cancelButton.setText(this.cancelText);
        }

        // If the layout has no img_qr view or encoding returned null, the image view keeps its
        // layout content.
        if (this.qrImage != null && this.qrBitmap != null)
        {
            this.qrImage.setImageBitmap(this.qrBitmap);
        }

        this.confirmButton.setOnClickListener(new RateDialogConfirmListener(this));
        this.cancelButton.setOnClickListener(new RateDialogCancelListener(this));
    }

    /**
     * A null text keeps the earlier or layout text, but the listener is always replaced, so
     * passing null removes the button's action.
     */
    public void setCancelAction(String text, RateAppDialog.CancelListener cancelListener) {
        if (text != null)
        {
            this.cancelText = text;
        }

        this.cancelListener = cancelListener;
    }

    public void setConfirmAction(String text, RateAppDialog.ConfirmListener confirmListener) {
        if (text != null)
        {
            this.confirmText = text;
        }

        this.confirmListener = confirmListener;
    }

    /**
     * Sizes the window to 60 percent of the display height and 40 percent of its width, centered
     * and fully opaque. On a 1920 by 1080 display that gives 768 wide by 648 high, truncated to
     * whole pixels.
     */
    public static void setWindowSize(RateAppDialog dialog, Context context) {
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = (int)(d.getHeight() * 0.6D);
        params.width = (int)(d.getWidth() * 0.4D);
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0F;
        dialogWindow.setAttributes(params);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
