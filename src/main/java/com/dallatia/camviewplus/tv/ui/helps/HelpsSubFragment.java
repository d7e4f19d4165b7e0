/*
 * Shows the help pages of one menu row as a horizontal image list and hands focus back to the menu
 * at the first page. onCreate runs through LifecycleAspect.aroundOnCreate and
 * HelpsSubFragmentOnCreateClosure into onCreateBody, which copies the "position" argument into
 * selectedIndex. onActivityCreated uses that index to pick the row's page array, fills contents
 * with its image ids, and binds an image-mode HelpsAdapter through a HelpsRecyclerLayoutManager
 * that uses this fragment as its Checkable. isChecked, called on the left key, moves focus to the
 * menu row when the list sits at its start.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.Checkable;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpsSubFragment extends BaseFragment implements Checkable {

    /**
     * Built once in the static block and reused by each onCreate to make its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_STATIC_PART;

    private RecyclerView recyclerView;  // 子列表
    private HelpsRecyclerLayoutManager layoutManager;
    private MainActivity activity;
    /**
     * Stays -1 until onCreateBody reads the arguments, and remains -1 when they hold no
     * "position".
     */
    private int selectedIndex = -1; // 选中的item position

    private List<Content> contents = new ArrayList<>(); // 子列表数据

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("HelpsSubFragment.java", HelpsSubFragment.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.helps.HelpsSubFragment", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 54);
    }

    public HelpsSubFragment() {

    }

    /**
     * The empty Bundle makes getArguments() non-null; HelpsFragment replaces it with one holding
     * "position".
     */
    public static HelpsSubFragment newInstance() {
        HelpsSubFragment fragment = new HelpsSubFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * super.onCreate runs before the argument read, and a missing "position" yields -1.
     */
    static final void onCreateBody(HelpsSubFragment fragment, Bundle savedInstanceState) {
        fragment.invokeSuperOnCreate(savedInstanceState);
        if (fragment.getArguments() != null) {
            fragment.selectedIndex = fragment.getArguments().getInt("position", -1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate经切面包装后执行
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        // The order matches the closure, which reads the fragment from index 0 and the bundle from
        // index 1.
        Object[] args = {this, savedInstanceState, joinPoint};
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new HelpsSubFragmentOnCreateClosure(args).linkClosureAndJoinPoint());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helps_sub, container, false);
        // Kept for onActivityCreated, which attaches the layout manager and adapter.
        recyclerView = view.findViewById(R.id.helps_sub_recycler);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pages of the menu row selectedIndex; each page's image id goes in imageRes.
        TypedArray rows = getResources().obtainTypedArray(R.array.help_page_values);
        // Entry selectedIndex of the row array gives the page array's id, with 0 when that entry
        // is not a resource.
        TypedArray pages = getResources().obtainTypedArray(rows.getResourceId(selectedIndex, 0));
        contents.clear();
        for (int i = 0; i < pages.length(); i++) {
            // The page index goes in the first field and the text stays null, since image-mode
            // rows show no title.
            Content page = new Content(i, null);
            page.imageRes = pages.getResourceId(i, 0);
            contents.add(page);
        }
        // Both arrays are recycled after their ids are copied into contents.
        pages.recycle();
        rows.recycle();
        // No listener is passed, so page focus is not reported; the "HelpsSubFragment" tag selects
        // image-only binding.
        HelpsAdapter adapter = new HelpsAdapter(R.layout.helps_sub_list_item, contents, null, "HelpsSubFragment");
        layoutManager = new HelpsRecyclerLayoutManager(activity);
        // These links let the layout manager call isChecked on the left key; without them that
        // check is skipped.
        layoutManager.focusListener = this;
        layoutManager.adapter = adapter;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean isChecked() {
        // Needs activity to be an attached MainActivity, since the menu list is found through it.
        RecyclerView mainRecycler = activity.findViewById(R.id.helps_recycler_view);
        // Both checks hold only when position 0 is the first visible item and fully shown, so a
        // partly scrolled list keeps focus.
        if (layoutManager.findFirstVisibleItemPosition() == 0
                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            // selectedIndex is the main list's adapter position, so its row is looked up by
            // position, not by child index, which differs once the list has scrolled.
            View itemView = mainRecycler.getLayoutManager().findViewByPosition(selectedIndex);
            // The menu row at selectedIndex must be laid out, since findViewByPosition returns
            // null for rows that are not.
            itemView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public final String getLogTag() {
        return "HelpsSubFragment";
    }

    /**
     * Lets the static onCreateBody call the superclass onCreate on this instance.
     */
    private void invokeSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
