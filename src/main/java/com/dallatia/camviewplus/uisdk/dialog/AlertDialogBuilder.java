/*
 * Builds an alert dialog from a fixed layout with an optional title, message and up to two
 * buttons. The setters fill the views and raise has* flags; show() turns those flags into which
 * views appear, which button background each gets and which button takes focus. Each button click
 * dismisses the dialog before calling the caller's listener.
 */
package com.dallatia.camviewplus.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

/**
 * Builds and shows the alert dialog from the view_alertdialog layout. inflate must run before any
 * setter, because the setters use the views and the dialog that it creates.
 */
public final class AlertDialogBuilder {
	private Context context;
	/**
	 * Created by inflate; null before it.
	 */
	public Dialog dialog;
	private LinearLayout contentLayout;
	private TextView titleView;
	private TextView messageView;
	private Display display;
	private Button positiveButton;
	private Button negativeButton;
	private ImageView dividerLine;
	/**
	 * Set only by the setters and read only by show().
	 */
	private boolean hasTitle = false;
	private boolean hasMessage = false;
	private boolean hasPositive = false;
	private boolean hasNegative = false;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Kept so that inflate can size the panel to the screen.
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogBuilder inflate() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

		contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		// Every optional part starts hidden; show() reveals those the flags ask for.
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.GONE);
		negativeButton = (Button) view.findViewById(R.id.btn_neg);
		negativeButton.setVisibility(View.GONE);
		positiveButton = (Button) view.findViewById(R.id.btn_pos);
		positiveButton.setVisibility(View.GONE);
		dividerLine = (ImageView) view.findViewById(R.id.img_line);
		dividerLine.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		
		// The panel is 30% of the display width; for example, a 1920 px wide display gives 576 px.
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.3), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		hasTitle = true;
		titleView.setText(title);
		return this;
	}

	public AlertDialogBuilder setMessage(String msg) {
		hasMessage = true;
		messageView.setText(msg);
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
		hasPositive = true;
		positiveButton.setText(text);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs. The listener must not be null,
				// since it is called without a check.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}
	
	public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
		hasNegative = true;
		negativeButton.setText(text);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
		return this;
	}

	public void show() {

		// With neither title nor message set, the title view is shown anyway.
		if (!hasTitle && !hasMessage) {
			titleView.setVisibility(View.VISIBLE);
		}

		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
		}

		if (hasMessage) {
			messageView.setVisibility(View.VISIBLE);
		}

		// With no button set, the positive button alone is shown with the single-button background
		// and a handler that only dismisses, so the dialog can still be closed.
		if (!hasPositive && !hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			positiveButton.requestFocus();
		}

		// With two buttons, both use the paired selector, the divider between them is shown, and
		// the positive button takes focus.
		if (hasPositive && hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_btn_selector);
			positiveButton.requestFocus();
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_btn_selector);
			dividerLine.setVisibility(View.VISIBLE);
		}

		if (hasPositive && !hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_btn_selector);
			positiveButton.requestFocus();
		}

		if (!hasPositive && hasNegative) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_btn_selector);
			negativeButton.requestFocus();
		}

		if (dialog != null) {
			dialog.show();
		}
	}
}
