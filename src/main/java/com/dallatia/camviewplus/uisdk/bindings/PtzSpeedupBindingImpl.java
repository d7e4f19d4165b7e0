/*
 * Concrete binding for the speed panel. mapBindings fills 6 slots: 0 is the layout, 1 the value
 * text, 2 and 3 the buttons, and 4 and 5 the label and seek bar, which are found by id. A long of
 * dirty bits records what needs refreshing: 0x4 for a full rebind, 0x2 for a new model, and 0x1
 * for a change in the observed speed text. setModel and onFieldChange set bits and ask for a
 * rebind. executeBindings then takes and clears the bits under the lock, pushes the model's
 * direction listener to both buttons and puts the speed text into the value view.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public final class PtzSpeedupBindingImpl extends PtzSpeedupBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Maps view ids to their indexes in the bindings array, for views that are located by id
		// rather than by binding tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_speedup_text, 4);
		sViewsWithIds.put(R.id.isb_speedup, 5);
	}
	// variables
	private long dirtyFlags = -1L;

	public PtzSpeedupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private PtzSpeedupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root,(IndicatorSeekBar) bindings[5],
				(RepeatImageView) bindings[2], (RepeatImageView) bindings[3],
				(RelativeLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[4]);
		// Clears the binding tags that mapBindings used to locate these views.
		this.minusButton.setTag(null);
		this.plusButton.setTag(null);
		this.speedupLayout.setTag(null);
		this.speedupValue.setTag(null);
		setRootTag(root);
		// Marks everything dirty so the first binding pass fills every view.
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs. 0x4 lies inside both the 0x7 and 0x6 masks in
			// executeBindings, so a full rebind refreshes the listeners and the text.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// Checks only this binding's own bits, because it has no child bindings.
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only BR.model is accepted. Any other id leaves the binding unchanged and returns false.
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
			// 0x2 lies in both the 0x6 and 0x7 masks, so a new model rebuilds the button listeners
			// and the text.
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.model);
		super.requestRebind();
	}

	// marks the registered observable as dirty when it reports a change
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0 holds the speedText field that executeBindings registers.
		switch (localFieldId) {
			case 0 :
				return onChangeModelField(fieldId);
		}
		return false;
	}
	private boolean onChangeModelField(int fieldId) {
		// A change reported with any field id other than BR._all is ignored and returns false.
		if (fieldId == BR._all) {
			synchronized(this) {
				// 0x1 lies in 0x7 but not in 0x6, so only the text is refreshed and the button
				// listeners are left alone.
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copies the bits and clears them under the lock, so a change that arrives during this
			// pass sets fresh bits for the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		PtzControlHandler ptzModelField = ptzModel;
		String ModelPresetIdStateText = null;
		PtzControlHandler.PtzState ptzModelState = null;
		ObservableField ModelPresetIdState = null;
		RepeatImageView.RepeatListener ptzModelDirectionListenerReadLayoutListener = null;

		if ((dirtyFlags & 0x7L) != 0) {
			if (ptzModelField != null) {
				ptzModelState = ptzModelField.state;
			}
			if (ptzModelState != null) {// read ptzModel.state.speedText
				ModelPresetIdState = ptzModelState.speedText;
			}
			// Moves slot 0 onto the current speedText field. A null field drops the old
			// registration, so a replaced model's field no longer triggers rebinds.
			updateRegistration(0, ModelPresetIdState);
			// A null model, state or field gives null text.
			ModelPresetIdStateText = ModelPresetIdState != null ? (String) ModelPresetIdState.get() : null;
			if ((dirtyFlags & 0x6L) != 0) {
				if (ptzModelField != null) {// read ptzModel.directionListener
					ptzModelDirectionListenerReadLayoutListener = ptzModelField.directionListener;
				}
			}
		}
		// Example: a speedText change sets only 0x1. 0x1 & 0x6 is 0, so the buttons are skipped,
		// while 0x1 & 0x7 is nonzero, so the value text is updated.
		if ((dirtyFlags & 0x6L) != 0) {
			this.minusButton.setRepeatListener(ptzModelDirectionListenerReadLayoutListener);
			this.plusButton.setRepeatListener(ptzModelDirectionListenerReadLayoutListener);
		}
		if ((dirtyFlags & 0x7L) != 0) {
			TextViewBindingAdapter.setText(this.speedupValue, ModelPresetIdStateText);
		}
	}
}
