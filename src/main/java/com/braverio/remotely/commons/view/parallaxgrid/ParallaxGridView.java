package com.braverio.remotely.commons.view.parallaxgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * The actual GridView that should be used to create list with header items that will be parallaxed.
 */
public class ParallaxGridView extends HeaderGridView {

    private ParallaxScrollListener scrollListener;

    public ParallaxGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener(context, attrs);
    }

    public ParallaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context, attrs);
    }

    private void initScrollListener(Context context, AttributeSet attrs) {
        scrollListener = new ParallaxScrollListener(context, attrs, this);
        // The overridden setOnScrollListener only stores a delegate, so the parallax listener has
        // to be installed through super.
        super.setOnScrollListener(scrollListener);
    }

    /*
     * Forwards the scroll events to the given listener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The parallax listener stays installed; the given listener is called after the parallax
        // work in every callback.
        this.scrollListener.userScrollListener = l;
    }

    /*
     * to add the parallax header view
     */

    public final void addParallaxHeader(View headerView) {
        // The header is added as not selectable.
        super.addHeaderView(headerView, false);
        // This replaces any header set earlier; only one parallax header is tracked.
        this.scrollListener.header = this.scrollListener.new ParallaxChildView(headerView);
    }

}
