/*
 * Hosts the PTZ tool layout through data binding and wires a PtzControlHandler to it as the model.
 * The handler gets the speed seek bar from the nested speedup binding here, while its command
 * listener comes later through setPtzControlListener.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.bindings.PtzToolBinding;

public class PtzToolView extends FrameLayout {
    private PtzToolBinding binding;
    private PtzControlHandler controls;

    public PtzToolView(Context context) {
        super(context);
        // Inflates ptz_tool attached to this FrameLayout, so the bound views become its children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ptz_tool, this, true);
        controls = new PtzControlHandler();

        binding.setModel(controls);
        controls.seekBar = binding.speedupBinding.speedupSeekBar;
    }

    public void setPtzControlListener(PtzControlListener listener) {
        // Stored on the handler, which calls it for every button command.
        controls.listener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        FocusFinder finder = FocusFinder.getInstance();
        // Keep focus inside this view when nothing lies further to the right.
        if (direction == View.FOCUS_RIGHT) {
            View found = finder.findNextFocus(this, focused, direction);
            if (found == null) {
                return this;
            }
        }

        return super.focusSearch(focused, direction);
    }

}
