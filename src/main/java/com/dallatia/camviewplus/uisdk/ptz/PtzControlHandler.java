/*
 * Turns presses on the PTZ tool's buttons into camera commands sent through a PtzControlListener,
 * and keeps observable state for data binding in PtzState. The four RepeatListener fields share
 * one pattern: a press sends a command with "start" and the current step, and the matching release
 * sends it with "stop". Preset buttons instead send a one-shot command carrying the id parsed from
 * presetId, and the speed buttons update speed, step, the speed text and seekBar together. Both
 * listener and seekBar are assigned from outside by PtzToolView and must be set before any button
 * event arrives.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public final class PtzControlHandler {
    /**
     * Shows speed as its progress; PtzToolView sets it to the seek bar inside the speedup layout.
     */
    IndicatorSeekBar seekBar;
    public PtzControlListener listener;
    /**
     * Raw preset id text; parsePresetId reads it and rewrites it to "255" when it is too large or
     * not a number.
     */
    public String presetId = "1";

    /**
     * Observable flags and text handed to data binding, so setting any field notifies bound views.
     * speedText starts at "1" to match speed, and focusModeListener keeps the two tab flags
     * opposite.
     */
    public static final class PtzState {
        public final ObservableBoolean presetPanelVisible = new ObservableBoolean(false);
        public final ObservableField<String> speedText = new ObservableField<>("1");
        public final ObservableBoolean controlTabChecked = new ObservableBoolean(true);
        public final ObservableBoolean presetTabChecked = new ObservableBoolean(false);
        public final ObservableBoolean autoScanOn = new ObservableBoolean(false);
    }

    public PtzState state = new PtzState();

    /**
     * Step sent with every continuous command; the speed buttons keep it at speed * 10, so it
     * spans 10 to 100.
     */
    public int step = 10;
    /**
     * Speed level from 1 to 10, changed only by the speed buttons in directionListener.
     */
    int speed = 1;

    /**
     * Focusing the control button hides presets and the preset button shows them. The preset branch
     * does not test isFocused, so it runs on both gaining and losing focus.
     */
    public View.OnFocusChangeListener focusModeListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean isFocused) {
            if (view.getId() == R.id.btn_ptz_control && isFocused) {
                state.presetPanelVisible.set(false);
                state.controlTabChecked.set(true);
                state.presetTabChecked.set(false);
            }
            if (view.getId() == R.id.btn_ptz_preset) {
                state.presetPanelVisible.set(true);
                state.controlTabChecked.set(false);
                state.presetTabChecked.set(true);
            }
        }
    };

    /**
     * Each ZoomFocusView holds its own iv_plus and iv_minus, so this listener, like zoomListener
     * and irisListener, only tells plus from minus; which listener object is attached decides the
     * command. Plus drives focus near and minus focus far.
     */
    public RepeatImageView.RepeatListener focusListener = new RepeatImageView.RepeatListener() {
        @Override
        public final void onRepeat(ImageView imageView, boolean isReleased) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isReleased) {
                    listener.sendCommand("focus near", step, "stop");
                } else {
                    listener.sendCommand("focus near", step, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isReleased) {
                    listener.sendCommand("focus far", step, "stop");
                } else {
                    listener.sendCommand("focus far", step, "start");
                }
            }
        }
    };

    /**
     * Plus zooms in and minus zooms out; a press starts the move and a release stops it.
     */
    public RepeatImageView.RepeatListener zoomListener = new RepeatImageView.RepeatListener() {
        @Override
        public final void onRepeat(ImageView imageView, boolean isReleased) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isReleased) {
                    listener.sendCommand("zoom in", step, "stop");
                } else {
                    listener.sendCommand("zoom in", step, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isReleased) {
                    listener.sendCommand("zoom out", step, "stop");
                } else {
                    listener.sendCommand("zoom out", step, "start");
                }
            }
        }
    };

    /**
     * Plus opens the iris and minus closes it, with the same start and stop pairing.
     */
    public RepeatImageView.RepeatListener irisListener = new RepeatImageView.RepeatListener() {
        @Override
        public final void onRepeat(ImageView imageView, boolean isReleased) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isReleased) {
                    listener.sendCommand("iris open", step, "stop");
                } else {
                    listener.sendCommand("iris open", step, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isReleased) {
                    listener.sendCommand("iris close", step, "stop");
                } else {
                    listener.sendCommand("iris close", step, "start");
                }
            }
        }
    };

    /**
     * Handles the direction, preset and speed buttons, each matched by its own id; the ids are
     * distinct, so at most one branch runs per event.
     */
    public RepeatImageView.RepeatListener directionListener = new RepeatImageView.RepeatListener() {
        @Override
        public final void onRepeat(ImageView imageView, boolean isReleased) {
            // The eight direction buttons send a start on press and a stop on release, using the
            // step current at that moment.
            if (R.id.iv_left_up == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("up left", step, "stop");
                } else {
                    listener.sendCommand("up left", step, "start");
                }
            }
            if (R.id.iv_up == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("up", step, "stop");
                } else {
                    listener.sendCommand("up", step, "start");
                }
            }
            if (R.id.iv_right_up == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("up right", step, "stop");
                } else {
                    listener.sendCommand("up right", step, "start");
                }
            }
            if (R.id.iv_left == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("left", step, "stop");
                } else {
                    listener.sendCommand("left", step, "start");
                }
            }
            if (R.id.iv_right == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("right", step, "stop");
                } else {
                    listener.sendCommand("right", step, "start");
                }
            }
            if (R.id.iv_left_down == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("down left", step, "stop");
                } else {
                    listener.sendCommand("down left", step, "start");
                }
            }
            if (R.id.iv_down == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("down", step, "stop");
                } else {
                    listener.sendCommand("down", step, "start");
                }
            }
            if (R.id.iv_right_down == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("down right", step, "stop");
                } else {
                    listener.sendCommand("down right", step, "start");
                }
            }
            // Preset add, delete and jump act only on release and use the two-argument
            // sendCommand, with the parsed preset id in place of a step.
            if (R.id.iv_preset_add == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("set", parsePresetId());
                }
            }
            if (R.id.iv_preset_delete == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("clear", parsePresetId());
                }
            }
            if (R.id.iv_preset_jump == imageView.getId()) {
                if (isReleased) {
                    listener.sendCommand("call", parsePresetId());
                }
            }
            // Speed changes on release and stops at 1; for example, speed 3 becomes 2, the text
            // shows "2", the seek bar moves to 2 and step becomes 20.
            if (R.id.iv_minus_speed == imageView.getId()) {
                if (isReleased) {
                    if (speed > 1) {
                        speed--;
                        state.speedText.set(speed + "");
                        seekBar.setProgress(speed);
                        step = speed * 10;
                    }
                }
            }
            // Upper bound is 10: from 10 a press does nothing, and from 9 it gives speed 10 and
            // step 100.
            if (R.id.iv_plus_speed == imageView.getId()) {
                if (isReleased) {
                    if (speed < 10) {
                        speed++;
                        state.speedText.set(speed + "");
                        seekBar.setProgress(speed);
                        step = speed * 10;
                    }
                }
            }
        }
    };

    // Values above 255 or unparsable input fall back to preset 255.
    final int parsePresetId() {
        // Kept as the result when parsing fails, because the catch leaves id untouched.
        int id = 255;
        try {
            // For example, "300" parses, is clamped to 255 and presetId is rewritten; "12" returns
            // 12 and leaves presetId as it is.
            id = Integer.valueOf(presetId);
            if (id > 255) {
                presetId = "255";
                id = 255;
            }
        } catch (NumberFormatException e) {
            presetId = "255";
        }
        return id;
    }

}
