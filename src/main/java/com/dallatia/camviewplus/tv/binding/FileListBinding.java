/*
 * Declares the file list screen's view handles: select-all, deselect, delete and export buttons, a
 * search field, the file RecyclerView and a slide container. FileListBindingImpl passes the views
 * in and implements setFileViewModel to hold the FileListViewModel.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.tv.ui.files.FileListViewModel;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public abstract class FileListBinding extends ViewDataBinding {
  /**
   * Set by setFileViewModel and read by the implementation's click and search handlers; may be
   * null.
   */
  protected FileListViewModel fileViewModel;
   @NonNull
    public final Button deleteAllButton;
    @NonNull
    public final Button deselectAllButton;
    @NonNull
    public final Button exportButton;
    @NonNull
    public final RecyclerView fileListView;
    @NonNull
    public final RSTvEditText searchEditText;
    @NonNull
    public final LinearLayout slideLayout;
   @NonNull
   public final Button selectAllButton;

  protected FileListBinding(DataBindingComponent _bindingComponent, View _root
    , Button selectAllButton
    , Button deleteAllButton
    , Button deselectAllButton
    , Button exportButton
    , RSTvEditText searchEditText
    , RecyclerView fileListView
    , LinearLayout slideLayout
  ) {
    // One observed-field slot is reserved, which the implementation uses to watch the view model
    // itself.
    super(_bindingComponent, _root, 1);
    this.selectAllButton = selectAllButton;
    this.deleteAllButton = deleteAllButton;
    this.deselectAllButton = deselectAllButton;
    this.exportButton = exportButton;
    this.fileListView = fileListView;
    this.searchEditText = searchEditText;
    this.slideLayout = slideLayout;
  }
  public abstract void setFileViewModel(@Nullable FileListViewModel fileViewModel);
}
