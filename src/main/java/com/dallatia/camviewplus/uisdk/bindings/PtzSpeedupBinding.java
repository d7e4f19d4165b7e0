/*
 * Abstract data-binding base for the speed panel. It holds final references to the seek bar, the
 * minus and plus repeat buttons, the container layout and the value and label text views, along
 * with the model that the subclass binds. The constructor passes 1 to ViewDataBinding as the
 * number of observable slots, and setModel is left for the concrete subclass to implement.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public abstract class PtzSpeedupBinding extends ViewDataBinding {

	/**
	 * Model stored by the subclass in setModel and read when bindings run; it stays null until a
	 * model is given, and the subclass handles null.
	 */
	protected PtzControlHandler ptzModel;
	@NonNull
	public final IndicatorSeekBar speedupSeekBar;
	@NonNull
	public final RepeatImageView minusButton;
	@NonNull
	public final RepeatImageView plusButton;
	@NonNull
	public final RelativeLayout speedupLayout;//加速布局
	@NonNull
	public final TextView speedupValue;//加速数值
	@NonNull
	public final TextView speedupText;//加速标签

	protected PtzSpeedupBinding(DataBindingComponent bindingComponent, View root, IndicatorSeekBar speedupSeekBar, RepeatImageView minusButton,
								RepeatImageView plusButton, RelativeLayout speedupLayout, TextView speedupValue, TextView speedupText) {
		super(bindingComponent, root, 1);
		this.speedupSeekBar = speedupSeekBar;
		this.minusButton = minusButton;
		this.plusButton = plusButton;
		this.speedupLayout = speedupLayout;
		this.speedupValue = speedupValue;
		this.speedupText = speedupText;
	}
	public abstract void setModel(@Nullable PtzControlHandler model);
}
