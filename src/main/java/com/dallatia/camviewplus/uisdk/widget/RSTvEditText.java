/*
 * An edit text that keeps the keyboard and its real input type off until the field is clicked. The
 * constructor saves the declared input type and switches to TYPE_NULL. A click restores that type
 * and shows the keyboard, and losing focus returns to TYPE_NULL. A counter shared by the click and
 * key listeners decides what Back does, and left/right focus searches move the cursor instead of
 * focus.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.uisdk.R;

import java.util.concurrent.atomic.AtomicInteger;

public class RSTvEditText extends EditText {
    /**
     * Read from the EditTextType attribute with default 0. Only value 1 lets Back clear the text.
     */
    private int editTextType = 0;
    private int savedInputType;
    /**
     * Starts at 1, and each click adds one, so repeated clicks can push it above 2.
     */
    private AtomicInteger keyPressCount = new AtomicInteger(1);

    public RSTvEditText(Context context) {
        this(context, null);
    }

    public RSTvEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RSTvEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RSTvEditText);

        editTextType = typedArray.getInt(R.styleable.RSTvEditText_EditTextType, 0);
        typedArray.recycle();

        savedInputType = super.getInputType();
        // Forcing TYPE_NULL means that focus alone does not bring up the keyboard. The real type
        // waits in savedInputType until a click.
        super.setInputType(InputType.TYPE_NULL);

        setShowSoftInputOnFocus(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // 判断是否时password输入框
                int inputTypeClass = savedInputType & 4095;
                // Masks the saved type to its low 12 bits and compares it with three fixed values.
                // On a match, the password transformation is reapplied on focus loss so the text
                // stays masked after the switch to TYPE_NULL.
                boolean isPasswordInput = (
                        inputTypeClass == 129
                                || inputTypeClass == 225
                                || inputTypeClass == 18);

                if (!hasFocus) {
                    RSTvEditText.super.setInputType(InputType.TYPE_NULL);
                    if (isPasswordInput) {
                        RSTvEditText.this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RSTvEditText.super.setInputType(savedInputType);
                requestFocus();
                setSelection(getText().toString().length());
                setCursorVisible(true);
                keyPressCount.incrementAndGet();
                KeyboardUtils.showSoftInput(RSTvEditText.this);
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Above 2, Back is consumed and only resets the count. At 2, Back hides the
                    // keyboard and drops the count to 1.
                    if (keyPressCount.get() > 2) {
                        keyPressCount.set(2);
                        return true;
                    } else if (keyPressCount.get() == 2) {
                        KeyboardUtils.hideSoftInput(RSTvEditText.this);
                        keyPressCount.decrementAndGet();
                        return true;
                    } else if (keyPressCount.get() <= 1 && editTextType == 1) {
                        // 清空文本
                        if (!TextUtils.isEmpty(getText().toString())) {
                            // Clearing applies only to type 1 fields that hold text. An empty
                            // field falls through to false, so Back is handled normally.
                            setText("");
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        AppLogger.d("RSTvEditText", "mEditTextType: " + editTextType);
    }

    @Override
    public void setInputType(int type) {
        // Only records the type. It takes effect at the next click, because the active type stays
        // TYPE_NULL until then.
        savedInputType = type;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, up and down call focusSearch, discard its result and return false, so the
        // event is reported unhandled. Other actions of these keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                focusSearch(FOCUS_UP);
                return false;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                focusSearch(FOCUS_DOWN);
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(int direction) {
        // Left and right move the cursor one character within 0..length and return this view, so
        // focus stays here. For example, with "abc" and the cursor at 3, RIGHT leaves the cursor
        // at 3.
        if (direction != FOCUS_LEFT && direction != FOCUS_RIGHT) {
            return super.focusSearch(direction);
        }
        int cursor = getSelectionStart();
        int length = getText().length();
        if (direction == FOCUS_LEFT) {
            if (cursor > 0) {
                cursor--;
                setSelection(cursor);
            }
        } else {
            if (cursor < length) {
                cursor++;
                setSelection(cursor);
            }
        }

        return RSTvEditText.this;
    }

}
