/*
 * Connects the rotate-left, rotate-right, share and delete buttons of a snapshot preview to
 * actions on the current SnapShotViewModel. Each button gets an ItemClickListener built with a
 * code from 1 to 4, and select switches on that code, reading the model at click time. The model
 * is stored by setFileOperator, while the listeners are attached only on a full refresh, so
 * replacing the model needs no view work. Rotating changes the model's rotation, sharing copies
 * the file and opens a send chooser, and deleting shows a confirmation dialog.
 */
package com.dallatia.camviewplus.tv.binding;

import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.click.ItemClickListener;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.files.DeleteOnClickListener;
import com.dallatia.camviewplus.tv.ui.files.SnapShotViewModel;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

import java.io.File;

public final class FileOperatorBinding extends AbstractFileOperatorBinding implements ItemClickListener.PositionSelector {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The operator row and the preview are found by view id rather than by binding tag, and
        // are placed at indexes 5 and 6.
        sViewsWithIds.put(R.id.ll_operator, 5);
        sViewsWithIds.put(R.id.imageView, 6);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Dirty bits: 0x1 model set, 0x2 full refresh.
     */
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener rotateLeftListener;
    @Nullable
    private final View.OnClickListener deleteListener;
    @Nullable
    private final View.OnClickListener shareListener;
    @Nullable
    private final View.OnClickListener rotateRightListener;

    public FileOperatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views: root at 0, rotate-left 1, rotate-right 2, share 3, delete 4, operator row
        // 5, preview 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FileOperatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[4], (Button) bindings[1], (Button) bindings[2], (Button) bindings[3], (ImageView) bindings[6], (LinearLayout) bindings[5]);
        this.deleteButton.setTag(null);
        this.rotateLeftButton.setTag(null);
        this.rotateRightButton.setTag(null);
        this.shareButton.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // These codes are the ones select switches on: 1 rotate left, 2 rotate right, 3 share, 4
        // delete.
        this.rotateLeftListener = new ItemClickListener(this, 1);
        this.deleteListener = new ItemClickListener(this, 4);
        this.shareListener = new ItemClickListener(this, 3);
        this.rotateRightListener = new ItemClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // Id 2 is the only variable accepted; other ids return false.
            setFileOperator((SnapShotViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setFileOperator(@Nullable SnapShotViewModel Model) {
        this.fileOperator = Model;
        synchronized (this) {
            // Bit 0x1 causes no view work in executeBindings, because the buttons read the model
            // only when clicked.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Listeners are set only on a full refresh, which the constructor triggers once.
        if ((dirtyFlags & 0x2) != 0) {

            this.deleteButton.setOnClickListener(this.deleteListener);
            this.rotateLeftButton.setOnClickListener(this.rotateLeftListener);
            this.rotateRightButton.setOnClickListener(this.rotateRightListener);
            this.shareButton.setOnClickListener(this.shareListener);
        }
    }

    @Override
    public final void select(int type) {
        boolean FileOperatorNotNull = false;

        // Every case does nothing when no model is set, and a code outside 1 to 4 does nothing at
        // all.
        SnapShotViewModel Model = this.fileOperator;
        switch (type) {
            case 1:
                FileOperatorNotNull = (Model) != null;
                if (FileOperatorNotNull) {
                    int ModelRotate = Model.rotation.get();
                    // Java's remainder keeps the sign, so turning left walks through negative
                    // angles: 0 becomes -90, and -270 becomes -360 % 360 = 0, which keeps the
                    // angle between -270 and 270.
                    Model.rotation.set((ModelRotate - 90) % 360);
                }
                break;
            case 2:
                FileOperatorNotNull = (Model) != null;
                if (FileOperatorNotNull) {
                    int fileOperatorRotate = Model.rotation.get();
                    // Turning right from -90 gives 0, and from 270 gives 360 % 360 = 0.
                    Model.rotation.set((fileOperatorRotate + 90) % 360);
                }
                break;
            case 3:
                FileOperatorNotNull = (Model) != null;
                if (FileOperatorNotNull) {
                    // Without a file item, a notice toast is shown and nothing is shared.
                    if (Model.fileItem == null) {
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
                        return;
                    }
                    // Stops early with FILE_SDCARD_ERROR when there is no external storage.
                    if (com.blankj.utilcode.util.PathUtils.getExternalStoragePath().isEmpty()) {
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
                        return;
                    }
                    // copy the file to the share folder under a descriptive name, then offer it to other apps
                    String filePath = MediaFiles.shareDir + Model.fileItem.getDeviceName() + "_"
                            + Model.fileItem.getChannelName() + "_" + Model.fileItem.stamp.get() + "."
                            + (String) Model.fileItem.extension.get();
                    // The target name joins device, channel, stamp and extension; for example
                    // device cam1, channel ch2, stamp 100 and extension jpg give cam1_ch2_100.jpg
                    // inside shareDir.
                    com.blankj.utilcode.util.FileUtils.copy(Model.fileItem.filePath.get(), filePath);
                    Intent intent = new Intent();
                    // Video files get a video MIME type and all others an image type, so the
                    // chooser lists apps for that kind of media.
                    if (Model.fileItem.isVideo()) {
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The stream handed to other apps is the copy in the share folder, not the
                    // original file.
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser is started from the model's context and titled with the
                    // FILE_SHARE text.
                    Model.context.startActivity(Intent.createChooser(intent,
                            Model.context.getResources().getText(R.string.FILE_SHARE)));
                }
                break;
            case 4:
                FileOperatorNotNull = (Model) != null;
                if (FileOperatorNotNull) {
                    // Only the confirmation dialog is shown here; the actual delete is left to
                    // DeleteOnClickListener, which is attached to the confirm button.
                    if (Model.fileItem != null) {
                        AlertDialogFactory.showDialog(Model.context, Model.context.getString(R.string.FILE_ALERTOR_TITLE),
                                Model.context.getString(R.string.FILE_ALERTOR_CONTENT_ALL),
                                Model.context.getString(R.string.FILE_ALERTOR_CONFORM), new DeleteOnClickListener(Model),
                                Model.context.getString(R.string.FILE_ALERTOR_CANCEL));
                    }
                }
                break;
        }
    }
}
