/*
 * Binds one menu item with a sub-item through MenuItemAdapter and checks the inflated row's name,
 * sub-menu arrow and text colour before and after the item is selected.
 */
package com.dallatia.camviewplus.uisdk.menu;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.bindings.MenuItemBinding;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuItemAdapterTest {

    /** A menu row is inflated through DataBindingUtil and shows its item: name, arrow, selection. */
    @Test
    public void rowBindsItemAndFollowsSelection() {
        MenuItem item = new MenuItem("Stream");
        item.addSubItem(new MenuItem("Main stream"));
        // The second constructor argument is passed as null.
        MenuItemAdapter adapter = new MenuItemAdapter(Collections.singletonList(item), null);
        BaseMenuAdapter.BaseMenuViewHolder holder =
                adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        adapter.onBindViewHolder(holder, 0);

        // getBinding only finds a binding because the row was inflated through DataBindingUtil.
        MenuItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        assertEquals("Stream", binding.nameText.getText().toString());
        assertEquals(View.VISIBLE, binding.subMenuArrow.getVisibility());
        // An unselected row uses opaque white text.
        assertEquals(0xFFFFFFFF, binding.nameText.getCurrentTextColor());

        item.select();
        // Binding updates are deferred, so the colour change from select() only shows after
        // pending bindings run.
        binding.executePendingBindings();
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.green),
                binding.nameText.getCurrentTextColor());
    }
}
