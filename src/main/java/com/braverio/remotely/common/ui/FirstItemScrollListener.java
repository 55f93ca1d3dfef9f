/*
 * Scroll listener that allows the swipe-to-refresh gesture only while the list's first item is
 * fully visible. On each scroll event it asks the layout manager for the first completely visible
 * position and enables the refresh layout only when that position is 0.
 */
package com.braverio.remotely.common.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Disables the SwipeRefreshLayout when the list is not at its top
 */
public final class FirstItemScrollListener extends RecyclerView.OnScrollListener {

    private final SwipeRefreshLayout refreshLayout;
    private final LinearLayoutManager layoutManager;

    public FirstItemScrollListener(final SwipeRefreshLayout refreshLayout,
            final LinearLayoutManager layoutManager) {
        this.refreshLayout = refreshLayout;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        final int firstVisibleItem = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        // Position -1, when no item is fully visible, also disables refreshing.
        this.refreshLayout.setEnabled(firstVisibleItem == 0);
    }


    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
    }
}
