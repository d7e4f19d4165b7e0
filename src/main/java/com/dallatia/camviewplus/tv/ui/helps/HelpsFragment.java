/*
 * Shows the help menu as a vertical list and the page set of the focused row in the helps_content
 * container. onActivityCreated builds Content rows from resources and binds them through a
 * HelpsAdapter that reports focus back here as the StatusListener. Each focus gain stores the row
 * in selectedPosition and replaces the content area with a new HelpsSubFragment carrying that
 * position as "position". onCreate hands its body to LifecycleAspect.aroundOnCreate inside a
 * HelpsFragmentOnCreateClosure, whose run calls onCreateBody, which reaches super.onCreate through
 * invokeSuperOnCreate.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.StatusListener;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************************************
 * 软件帮助Fragment
 ****************************************************************************************************/
public class HelpsFragment extends BaseMainFragment implements StatusListener {

    /**
     * Built once in the static block and reused by every onCreate call to make its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_STATIC_PART;

    private RecyclerView recyclerView;  // 菜单列表
    private HelpsAdapter adapter;   // 菜单列表适配器
    /**
     * Set only when the attached context is a MainActivity, and cleared in onDetach; it serves as
     * the list layout manager's context.
     */
    private MainActivity activity;
    /**
     * Starts at 0, so the first sub page shown belongs to the first menu row.
     */
    private int selectedPosition = 0;

    private List<Content> contents = new ArrayList<>(); // 菜单数据

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("HelpsFragment.java", HelpsFragment.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.helps.HelpsFragment", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 57);
    }

    public HelpsFragment() {

    }

    /**
     * Static so the closure can call it; super.onCreate cannot be called from a static method,
     * hence the private instance helper.
     */
    static final void onCreateBody(HelpsFragment fragment, Bundle savedInstanceState) {
        fragment.invokeSuperOnCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate经切面包装后执行
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        // The order matters: the closure reads the fragment from index 0 and the bundle from index
        // 1.
        Object[] args = {this, savedInstanceState, joinPoint};
        // super.onCreate runs only when the aspect runs this closure.
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new HelpsFragmentOnCreateClosure(args).linkClosureAndJoinPoint());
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helps, container, false);
        // Kept for onActivityCreated, which binds it, and onUserVisible, which focuses it.
        recyclerView = view.findViewById(R.id.helps_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The row count is the length of this string array; getResourceId below yields -1 for
        // entries that hold no resource.
        String[] menuTexts = getResources().getStringArray(R.array.help_list_values);
        TypedArray menuIcons = getResources().obtainTypedArray(R.array.help_list_values);
        // Clearing first keeps a repeated onActivityCreated from appending duplicate rows.
        contents.clear();
        for (int i = 0; i < menuTexts.length; i++) {
            int icon = menuIcons.getResourceId(i, -1);
            String text = menuTexts[i];
            contents.add(new Content(icon, text));
        }
        // TypedArray instances must be recycled after use; the icon ids were copied into contents
        // beforehand.
        menuIcons.recycle();
        // this is passed as the focus listener, and the "HelpsFragment" tag makes the adapter bind
        // titles and listeners.
        adapter = new HelpsAdapter(R.layout.helps_menu_list_item, contents, this, "HelpsFragment");
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onFirstUserVisible() {
        // Shows the page set of selectedPosition, row 0 unless a focus change has already updated
        // it.
        super.onFirstUserVisible();
        // 显示默认菜单项的SubFragment
        showSubFragment();
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        // Each later visibility returns focus to the menu list.
        recyclerView.requestFocus();
    }

    /**
     * A new sub fragment is created on each call; its empty Bundle from newInstance is replaced by
     * one holding "position".
     */
    private void showSubFragment() {
        HelpsSubFragment subFragment = HelpsSubFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("position", selectedPosition);
        subFragment.setArguments(args);
        replaceContent(subFragment);
    }

    /**
     * When the fragment is not attached, getFragmentManager() is null and nothing changes; commit
     * schedules the replace rather than running it at once.
     */
    private void replaceContent(Fragment target) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager!= null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.helps_content, target);
            transaction.commit();
        }
    }

    @Override
    public final void onStateChanged(boolean hasFocus, int position) {
        // Focus losses are ignored; moving from row 0 to row 2 gives a loss for 0 and a gain for
        // 2, which sets selectedPosition to 2 and shows a new sub fragment for row 2.
        if (hasFocus) {
            // 选中的position保留
            selectedPosition = position;
            showSubFragment();
        }
    }

    @Override
    public final String getLogTag() {
        return "HelpsFragment";
    }

    /**
     * Lets the static onCreateBody call the superclass onCreate on this instance.
     */
    private void invokeSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
