/*
 * Abstract data-binding base for the whole PTZ tool. It holds two checkbox tabs, four nested
 * bindings for the adjust, direction, preset and speed panels, and the shared model. The
 * constructor declares 7 observable slots and registers each nested binding through
 * setContainedBinding. That call links each child to this binding, so the child's rebind requests
 * go through this parent. setModel is left for the concrete subclass to implement.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;

public abstract class PtzToolBinding extends ViewDataBinding {

	@NonNull
	public final CheckBox controlTab;
	@NonNull
	public final CheckBox presetTab;
	@NonNull
	public final PtzAdjustBinding adjustLayout;//调整模块
	@NonNull
	public final PtzDirectionBinding directionLayout;//方位模块
	@NonNull
	public final PtzPresetBinding presetLayout;//预置模块
	@NonNull
	public final PtzSpeedupBinding speedupBinding;//加减速模块

	/**
	 * Model set by the subclass and handed down to the four child bindings when bindings run.
	 */
	protected PtzControlHandler ptzModel;
	protected PtzToolBinding(DataBindingComponent bindingComponent, View root,
								 CheckBox controlTab, CheckBox presetTab,
								 PtzAdjustBinding adjustLayout, PtzDirectionBinding directionLayout,
								 PtzPresetBinding presetLayout, PtzSpeedupBinding speedupBinding) {
		super(bindingComponent, root, 7);
		this.controlTab = controlTab;
		this.presetTab = presetTab;
		this.adjustLayout = adjustLayout;
		setContainedBinding(this.adjustLayout);
		this.directionLayout = directionLayout;
		setContainedBinding(this.directionLayout);
		this.presetLayout = presetLayout;
		setContainedBinding(this.presetLayout);
		this.speedupBinding = speedupBinding;
		setContainedBinding(this.speedupBinding);
	}

	public abstract void setModel(@Nullable PtzControlHandler model);
}
