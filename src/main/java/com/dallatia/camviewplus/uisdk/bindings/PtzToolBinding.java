package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;

/**
 * Parent binding of the PTZ control panel. The four included bindings are owned by it and rebound
 * from its executeBindings.
 */
public abstract class PtzToolBinding extends ViewDataBinding {

	@NonNull
	public final CheckBox autoCheckBox;
	@NonNull
	public final CheckBox lockCheckBox;
	@NonNull
	public final PtzAdjustBinding directionLayout;//调整模块
	@NonNull
	public final PtzDirectionBinding adjustLayout;//方位模块
	@NonNull
	public final PtzPresetBinding speedLayout;//预置模块
	@NonNull
	public final PtzSpeedupBinding speedupBinding;//加减速模块

	protected PtzControlHandler ptzModel;
	protected PtzToolBinding(DataBindingComponent bindingComponent, View root,
								 CheckBox autoCheckBox, CheckBox lockCheckBox,
								 PtzAdjustBinding directionLayout, PtzDirectionBinding adjustLayout,
								 PtzPresetBinding speedLayout, PtzSpeedupBinding speedupBinding) {
		// 7 observable slots, ids 0 to 6, one for each change handler in the implementation.
		super(bindingComponent, root, 7);
		this.autoCheckBox = autoCheckBox;
		this.lockCheckBox = lockCheckBox;
		this.directionLayout = directionLayout;
		// Registering each included binding lets the parent's lifecycle and rebinding reach it.
		setContainedBinding(this.directionLayout);
		this.adjustLayout = adjustLayout;
		setContainedBinding(this.adjustLayout);
		this.speedLayout = speedLayout;
		setContainedBinding(this.speedLayout);
		this.speedupBinding = speedupBinding;
		setContainedBinding(this.speedupBinding);
	}

	public abstract void setModel(@Nullable PtzControlHandler model);
}
