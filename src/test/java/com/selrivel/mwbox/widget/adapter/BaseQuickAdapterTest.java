/*
 * Tests BaseQuickAdapter's list updates and its binding inside a RecyclerView that has a header
 * and an empty view. NameAdapter records each item that convert binds and registers tv_name for
 * child clicks. Its inner holder reads the adapter's data size when created, which proves rows are
 * built as inner holders of the outer adapter.
 */
package com.selrivel.mwbox.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseQuickAdapterTest {

    /** Like the app's adapters: an inner (non-static) holder that reads the outer adapter. */
    static class NameAdapter extends BaseQuickAdapter<String, NameAdapter.Holder> {
        /**
         * Items in the order convert bound them.
         */
        final List<String> bound = new ArrayList<>();

        NameAdapter() {
            super(R.layout.item_visitor);
        }

        @Override
        protected void convert(@NonNull Holder holder, String item) {
            bound.add(item);
            holder.addTextNull(R.id.tv_name, item).addOnClickListener(R.id.tv_name);
        }

        class Holder extends BaseViewHolder {
            final int sizeAtCreation;

            Holder(View view) {
                super(view);
                // This reaches the outer adapter's data, so the value reflects what the adapter
                // held when the row was created.
                sizeAtCreation = getDataSize();
            }
        }
    }

    @Test
    public void notifyDataChangedReplacesOrAppendsAndGetItemIsNullOutside() {
        NameAdapter adapter = new NameAdapter();
        // true replaces the data and false appends to it: ["a","b"] plus ["c"] gives three items.
        adapter.notifyDataChanged(true, Arrays.asList("a", "b"));
        adapter.notifyDataChanged(false, Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
        // Appending null leaves the three items in place.
        adapter.notifyDataChanged(false, null);
        assertEquals(3, adapter.getDataSize());
        adapter.notifyDataChanged(true, Arrays.asList("d"));
        assertEquals(Arrays.asList("d"), adapter.getData());
        assertEquals("d", adapter.getItem(0));
        // getItem returns null on both sides of the range instead of throwing.
        assertNull(adapter.getItem(1));
        assertNull(adapter.getItem(-1));
        // Replacing with null empties the list, and with no header or empty view the count is 0.
        adapter.notifyDataChanged(true, null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void rowsGetInnerHoldersAndPositionsLeaveOutTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        NameAdapter adapter = new NameAdapter();
        recycler.setAdapter(adapter);
        // A fixed 1000x2000 size gives the recycler room to lay out rows.
        activity.setContentView(recycler, new FrameLayout.LayoutParams(1000, 2000));
        View empty = new View(activity);
        adapter.setEmptyView(empty);
        adapter.addHeaderView(new View(activity));
        // Header plus the empty view while there is no data.
        assertEquals(2, adapter.getItemCount());
        // The header takes position 0, so the empty view sits at position 1.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(1));

        adapter.notifyDataChanged(true, Arrays.asList("x", "y"));
        // Measuring and laying out by hand makes the recycler create and bind its holders right
        // away.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        // One header plus two rows gives 3.
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList("x", "y"), adapter.bound);
        // Adapter position 2 is the second data row, "y", because the header shifts every row by
        // one.
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(2);
        assertTrue(row instanceof NameAdapter.Holder);
        // The holder was made after the two items were set, so it saw a size of 2.
        assertEquals(2, ((NameAdapter.Holder) row).sizeAtCreation);

        int[] clicked = {-1};
        View[] clickedView = {null};
        adapter.setOnItemChildClickListener((a, view, position) -> {
            clicked[0] = position;
            clickedView[0] = view;
        });
        View name = row.itemView.findViewById(R.id.tv_name);
        name.performClick();
        // The child-click listener gets the data position 1, not the adapter position 2, so
        // getItem(1) returns the tapped "y".
        assertEquals(1, clicked[0]);
        assertSame(name, clickedView[0]);
        assertEquals("y", adapter.getItem(clicked[0]));
    }
}
