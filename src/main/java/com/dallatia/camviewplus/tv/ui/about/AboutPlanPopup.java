/*
 * Drop-down popup shown under an anchor view with agree and disagree choices, sized to the
 * anchor's width. Agree dismisses it and opens PrivacyPolicyActivity with the agree layout
 * requested. Disagree dismisses it and stores false under "enableBugly" through ConfigReader. Left
 * or right D-pad keys seen while the anchor holds focus close it on their second occurrence.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;

public final class AboutPlanPopup extends PopupWindow implements View.OnClickListener, View.OnKeyListener {

    private View anchorView;
    private TextView disagreeView;
    private TextView agreeView;
    private Context context;
    private int anchorWidth;
    private boolean keyPressed;

    public AboutPlanPopup(Context context, View anchor) {
        super(context);
        this.context = context;
        // Read once here. An anchor not yet laid out reports 0, and the popup keeps that width
        // even after the anchor grows.
        this.anchorWidth = anchor.getWidth();
        this.anchorView = anchor;
        View mainView = LayoutInflater.from(this.context).inflate(R.layout.about_user_plan_popu, null);
        //实例化对象
        agreeView = mainView.findViewById(R.id.tv_agree);
        disagreeView = mainView.findViewById(R.id.tv_disagree);
        agreeView.setOnKeyListener(this);
        disagreeView.setOnKeyListener(this);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        setContentView(mainView);
        setWidth(this.anchorWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this.context, R.color.transparent));
        setBackgroundDrawable(dw);
    }

    public void show() {
        showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                dismiss();
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                intent.putExtra("isShowAgreeLayout", true);
                context.startActivity(intent);
                break;
            case R.id.tv_disagree:
                dismiss();
                ConfigReader.putBoolean(context,"enableBugly",false);
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A key listener gets both the down and the up event of a press, and keyPressed is never
        // reset. So the first event only sets the flag, and the next one dismisses, which may be
        // the release of that same press. Returning false lets focus movement go on.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && anchorView.isFocused()) {
            if (!keyPressed) {
                keyPressed = true;
            } else {
                dismiss();
            }
        }
        return false;
    }
}
