/*
 * Lets a checkbox change its state without firing its change listener. The listener is kept in a
 * field as well as handed to the superclass, so setCheckedWithOutNotify can detach it, set the
 * state, then reattach it.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {

    /**
     * Copy of the last listener passed in. While none has been set it is null, and the reattach
     * step in setCheckedWithOutNotify just reinstalls null.
     */
    private OnCheckedChangeListener checkedListener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        checkedListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedWithOutNotify(boolean check) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(check);
        super.setOnCheckedChangeListener(checkedListener);
    }
}
