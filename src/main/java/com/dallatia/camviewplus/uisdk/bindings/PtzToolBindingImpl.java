/*
 * Concrete binding for the tool layout. mapBindings fills 7 slots: 0 is the root ConstraintLayout,
 * 1 and 2 are the tabs, and 3 to 6 are the included direction, adjust, speed and preset layouts.
 * executeBindings reads the model's state observables and registers them on slots 1, 4 and 6. It
 * then sets the tabs' checked state, passes the model and focus listener to the children and
 * switches panel visibility. Last, it runs each child's pending bindings. invalidateAll and
 * hasPendingBindings also pass through to the four children.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;

public final class PtzToolBindingImpl extends PtzToolBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// The array is sized for the 7 slots. Entry 0 places the includes under the root view, and
		// its names, indexes 3 to 6 and layout ids line up position by position, so direction is
		// 3, adjust 4, speed 5 and preset 6.
		sIncludes = new ViewDataBinding.IncludedLayouts(7);
		sIncludes.layouts[0] = new String[]{"ptz_direction", "ptz_adjust", "ptz_speed", "ptz_preset"};
		sIncludes.indexes[0] = new int[]{3, 4, 5, 6};
		sIncludes.layoutIds[0] = new int[]{R.layout.ptz_direction, R.layout.ptz_adjust, R.layout.ptz_speed, R.layout.ptz_preset};
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final ConstraintLayout rootLayout;
	// variables
	private long dirtyFlags = -1L;

	public PtzToolBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private PtzToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts follow the include indexes: 4 is adjust, 3 is direction, 6 is preset and 5 is
		// speed.
		super(bindingComponent, root, (CheckBox) bindings[1], (CheckBox) bindings[2],
				(PtzAdjustBinding) bindings[4], (PtzDirectionBinding) bindings[3],
				(PtzPresetBinding) bindings[6], (PtzSpeedupBinding) bindings[5]);
		this.controlTab.setTag(null);
		this.presetTab.setTag(null);
		// The root layout in slot 0 is kept only here, not in the base class.
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// 0x100 means full rebind and 0x80 a new model. 0x2, 0x10 and 0x40 are changes in
			// preset panel visibility, preset tab and control tab, registered on slots 1, 4 and 6.
			dirtyFlags = 0x100L;
		}
		// The children are invalidated before this binding asks for a rebind, so they are already
		// dirty when executeBindings runs them.
		directionLayout.invalidateAll();
		adjustLayout.invalidateAll();
		speedupBinding.invalidateAll();
		presetLayout.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Bindings are pending if this binding has bits set or if any one of its children has
		// pending bindings.
		if (directionLayout.hasPendingBindings()) {
			return true;
		}
		if (adjustLayout.hasPendingBindings()) {
			return true;
		}
		if (speedupBinding.hasPendingBindings()) {
			return true;
		}
		if (presetLayout.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BR.model == variableId) {
			setModel((PtzControlHandler) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final void setModel(@Nullable PtzControlHandler model) {
		this.ptzModel = model;
		synchronized (this) {
			// 0x80 lies in every mask that executeBindings tests (0x1d2, 0x182, 0x190, 0x1c0,
			// 0x180), so a new model refreshes tabs, listeners, child models and visibility.
			dirtyFlags |= 0x80L;
		}
		notifyPropertyChanged(BR.model);
		super.requestRebind();
	}

	// marks the registered observable as dirty when it reports a change
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Each slot selects a handler that sets its own bit for BR._all: slot 0 sets 0x1, 1 sets
		// 0x2, 2 sets 0x4, 3 sets 0x8, 4 sets 0x10, 5 sets 0x20 and 6 sets 0x40.
		switch (localFieldId) {
			case 0 :
				return onChangeModelField(fieldId);
			case 1 :
				return onChangePresetPanelVisible(fieldId);
			case 2 :
				return onChangeStatusVisible(fieldId);
			case 3 :
				return onChangeSpeedStatus(fieldId);
			case 4 :
				return onChangePresetTabChecked(fieldId);
			case 5 :
				return onChangeDirectionStatus(fieldId);
			case 6 :
				return onChangeControlTabChecked(fieldId);
		}
		return false;
	}
	private boolean onChangeModelField(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	/**
	 * 0x2 falls only in the 0x1d2 and 0x182 masks, so this change recomputes panel visibility and
	 * leaves the tabs and child models alone.
	 */
	private boolean onChangePresetPanelVisible(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeStatusVisible(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSpeedStatus(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	/**
	 * 0x10 falls only in the 0x1d2 and 0x190 masks, so only the preset tab's checked state is
	 * reapplied.
	 */
	private boolean onChangePresetTabChecked(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeDirectionStatus(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}
	/**
	 * 0x40 falls only in the 0x1d2 and 0x1c0 masks, so only the control tab's checked state is
	 * reapplied.
	 */
	private boolean onChangeControlTabChecked(int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copies the bits and clears them under the lock, so changes made during this pass are
			// kept for the next one.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE = 0;
		ObservableBoolean StateControlVisible = null;
		ObservableBoolean StateSpeedVisible = null;
		PtzControlHandler ptzModelField = ptzModel;
		int StateControlVisibleViewVISIBLEViewGONE = 0;
		boolean StateSpeedVisibleGet = false;
		View.OnFocusChangeListener ptzModelFocusModeListener = null;
		boolean StateControlVisibleGet = false;
		PtzControlHandler.PtzState ptzModelState = null;
		ObservableBoolean StatePresetVisible = null;
		boolean StatePresetVisibleGet = false;
		// 0x1d2 is the union of the inner masks, so state is read only when at least one of them
		// needs it.
		if ((dirtyFlags & 0x1d2L) != 0) {
			if (ptzModelField != null) {
				// read ModelPtzModelState
				ptzModelState = ptzModelField.state;
			}
			if ((dirtyFlags & 0x182L) != 0) {
				if (ptzModelState != null) {
					// read StateControlVisible
					StateControlVisible = ptzModelState.presetPanelVisible;
				}
				// Registers presetPanelVisible on slot 1, or drops the registration when the model
				// or state is null.
				updateRegistration(1, StateControlVisible);
				if (StateControlVisible != null) {
					// read StateControlVisibleGet
					StateControlVisibleGet = StateControlVisible.get();
				}
				if ((dirtyFlags & 0x182L) != 0) {
					if(StateControlVisibleGet) {
						dirtyFlags |= 0x400L;
						dirtyFlags |= 0x1000L;
					} else {
						dirtyFlags |= 0x200L;
						dirtyFlags |= 0x800L;
					}
				}
				// read RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE
				RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE = ((StateControlVisibleGet) ? (View.GONE) : (View.VISIBLE));
				// read StateControlVisibleViewVISIBLEViewGONE
				StateControlVisibleViewVISIBLEViewGONE = ((StateControlVisibleGet) ? (View.VISIBLE) : (View.GONE));
			}
			// Despite its name, StateSpeedVisible holds state.presetTabChecked, which is
			// registered on slot 4.
			if ((dirtyFlags & 0x190L) != 0) {
				if (ptzModelState != null) {
					// read StateSpeedVisible
					StateSpeedVisible = ptzModelState.presetTabChecked;
				}
				updateRegistration(4, StateSpeedVisible);
				if (StateSpeedVisible != null) {
					// read StateSpeedVisibleGet
					StateSpeedVisibleGet = StateSpeedVisible.get();
				}
			}
			// StatePresetVisible holds state.controlTabChecked, which is registered on slot 6.
			if ((dirtyFlags & 0x1c0L) != 0) {
				if (ptzModelState != null) {
					// read StatePresetVisible
					StatePresetVisible = ptzModelState.controlTabChecked;
				}
				updateRegistration(6, StatePresetVisible);
				if (StatePresetVisible != null) {
					// read StatePresetVisibleGet
					StatePresetVisibleGet = StatePresetVisible.get();
				}
			}
			// The focus listener is read only for a full rebind or a new model.
			if ((dirtyFlags & 0x180L) != 0) {
				if (ptzModelField != null) {
					// read ModelFocusModeListener
					ptzModelFocusModeListener = ptzModelField.focusModeListener;
				}
			}
		}
		if ((dirtyFlags & 0x1c0L) != 0) {
			// The control tab follows controlTabChecked. With no model or state, the value stays
			// false and the tab is unchecked.
			CompoundButtonBindingAdapter.setChecked(this.controlTab, StatePresetVisibleGet);
		}
		// Children receive the model only on a full rebind or a new model. For the speed panel,
		// setModel sets its 0x2 bit and requests a rebind, which the executeBindingsOn calls below
		// carry out.
		if ((dirtyFlags & 0x180L) != 0) {
			this.controlTab.setOnFocusChangeListener(ptzModelFocusModeListener);
			this.presetTab.setOnFocusChangeListener(ptzModelFocusModeListener);
			adjustLayout.setModel(ptzModelField);
			directionLayout.setModel(ptzModelField);
			presetLayout.setModel(ptzModelField);
			speedupBinding.setModel(ptzModelField);
		}
		if ((dirtyFlags & 0x190L) != 0) {
			CompoundButtonBindingAdapter.setChecked(this.presetTab, StateSpeedVisibleGet);
		}
		// When presetPanelVisible is true, the preset layout is shown (0, VISIBLE) and the other three
		// are hidden (8, GONE). When it is false, the reverse applies.
		if ((dirtyFlags & 0x182L) != 0) {
			// Example: with a null model, StateControlVisibleGet is false, so the adjust,
			// direction and speed panels become VISIBLE and the preset panel becomes GONE.
			adjustLayout.getRoot().setVisibility(RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE);
			directionLayout.getRoot().setVisibility(RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE);
			presetLayout.getRoot().setVisibility(StateControlVisibleViewVISIBLEViewGONE);
			speedupBinding.getRoot().setVisibility(RootLayoutPresetStateControlVisibleViewGetGONEViewVISIBLE);
		}
		// Runs the children's pending bindings after they have received the model, so they bind
		// against the new model in this same pass.
		executeBindingsOn(directionLayout);
		executeBindingsOn(adjustLayout);
		executeBindingsOn(speedupBinding);
		executeBindingsOn(presetLayout);
	}
}
