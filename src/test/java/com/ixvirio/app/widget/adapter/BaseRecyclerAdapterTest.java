/*
 * Checks BaseRecyclerAdapter: it binds each item of the list it was given through convert, so
 * filling that list and calling notifyDataSetChanged shows the new rows, and a click on a row
 * reports the RecyclerView and the row's position to the listener. The RecyclerView is measured
 * and laid out by hand, as no window drives layout here.
 */
package com.ixvirio.app.widget.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void showsTheCallersListAndReportsTappedPosition() {
        // SearchActivity: the suggestion list is refilled in place, then notifyDataSetChanged;
        // a tap opens the search for mAdapter.get(position)
        Context context = RuntimeEnvironment.getApplication();
        List<String> words = new ArrayList<>();
        // The adapter is built over an empty list; the rows appear later only because words is
        // filled afterwards and the adapter is notified.
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(context, words, R.layout.item_search) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                // convert puts the item's text into tv_content of the item_search row.
                holder.setText(R.id.tv_content, item);
            }
        };
        // One-element arrays let the listener lambda store values the test reads afterwards.
        final int[] tapped = {-1};
        final RecyclerView[] parent = {null};
        adapter.setOnItemClickListener((rv, view, position) -> {
            tapped[0] = position;
            parent[0] = rv;
        });
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        words.add("乐高");
        words.add("乐高积木");
        adapter.notifyDataSetChanged();
        // An exact 480×800 measure and layout make the RecyclerView create its child rows; without
        // them getChildCount would be 0.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(2, recyclerView.getChildCount());
        View second = recyclerView.getChildAt(1);
        assertEquals("乐高积木", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        // Clicking the second row should report position 1, its index in words.
        second.performClick();
        assertEquals(1, tapped[0]);
        assertEquals(recyclerView, parent[0]);
        // get returns the item at that index of the list, the word the search would open.
        assertEquals("乐高积木", adapter.get(tapped[0]));
    }
}
