package com.telmetix.client.views.ultimaterecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paging of a list: scrolled to its end, it asks for the next page once, and again only when the
 * page arrived and more may come.
 */
@RunWith(RobolectricTestRunner.class)
public class UltimateRecyclerViewTest {

    private UltimateRecyclerView list;
    private int pagesAsked;
    private int rows = 3;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new UltimateRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        list.setOnLoadMoreListener(() -> pagesAsked++);
    }

    @Test
    public void endOfListAsksForOnePageUntilItArrives() {
        list.checkLoadMore();
        list.checkLoadMore();
        assertEquals(1, pagesAsked);

        list.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
        list.checkLoadMore();
        assertEquals(1, pagesAsked);

        // The page came and more may follow.
        list.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
        list.checkLoadMore();
        assertEquals(2, pagesAsked);
    }

    @Test
    public void endedListAsksNoMoreUntilReset() {
        list.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        list.checkLoadMore();
        assertEquals(0, pagesAsked);

        list.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        list.checkLoadMore();
        assertEquals(1, pagesAsked);
    }

    @Test
    public void aPageThatGrewTheListLetsItAskAgain() {
        list.checkLoadMore();
        assertEquals(1, pagesAsked);

        // A list cleared down to its header while a page was on its way.
        list.setPreviousTotal(1);
        list.setLoadingMore(true);
        rows = 1;
        list.getAdapter().notifyDataSetChanged();
        list.layout(0, 0, 600, 1000);
        list.checkLoadMore();
        assertEquals(1, pagesAsked);

        // The first page of the new list arrives; the footer status was never changed.
        rows = 4;
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        list.checkLoadMore();
        assertEquals(2, pagesAsked);
    }
}
