/*
 * Checks BaseQuickAdapter's load-more row in a RecyclerView inside a Robolectric activity.
 * TextAdapter binds two strings to a platform one-line layout, and the load-more listener counts
 * requests in an array cell. After every adapter change, layout measures and lays out the list and
 * idles the main looper, so that binding and any posted listener call happen before the next
 * assertion. The steps go through loading, completion, failure with retry, and end.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Paging through a list: the row after the data asks for the next page once it shows, asks again
 * only after the page came, offers a retry after a failure and stops at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterLoadMoreTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ((TextView) helper.itemView).setText(item);
        }
    }

    @Test
    public void loadMoreRowAsksForPagesUntilTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.bindToRecyclerView(list);
        // An array cell because the lambda may only capture effectively final locals, yet must
        // change the count.
        final int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++, list);
        layout(list);

        // Two data items plus the load-more row, which sits at position 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(2));
        // Binding that row on the first layout asked for a page once.
        assertEquals(1, asked[0]);

        // While the page is on its way, showing the row again asks nothing more.
        adapter.notifyItemChanged(2);
        // The rebind happens while no page has completed, so the count stays at 1.
        layout(list);
        assertEquals(1, asked[0]);

        // Adding "c" and completing moves the row to position 3; binding it there asks again, for
        // a count of 2.
        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreComplete();
        layout(list);
        assertEquals(2, asked[0]);

        // After a failure the last row shows the fail text, and a click on it retries, which is
        // the third request.
        adapter.loadMoreFail();
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals(activity.getString(com.meituan.sankuai.erpboss.R.string.cep_load_more_fail), ((TextView) row).getText().toString());
        row.performClick();
        layout(list);
        assertEquals(3, asked[0]);

        // Once the end is reached, the row shows the end text and binding it asks nothing, so the
        // count stays 3.
        adapter.loadMoreEnd();
        layout(list);
        row = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals(activity.getString(com.meituan.sankuai.erpboss.R.string.cep_load_more_end), ((TextView) row).getText().toString());
        assertEquals(3, asked[0]);
    }

    /**
     * A fixed exact size of 480 by 800 lets the list lay out its rows without a real window.
     * Idling the main looper runs whatever the adapter posted, including the listener call.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }
}
