/*
 * RecyclerView decoration that draws the theme's list divider between items, starting a fixed
 * offset in from the left edge. The constructor loads the divider drawable and sets a vertical
 * orientation. getItemOffsets reserves room after each item, and onDraw paints the divider into
 * that room. Both methods branch on the same orientation field, so the space reserved and the
 * space painted stay in step.
 */
package com.braverio.remotely.ha.automation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class TabDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Looks up the platform listDivider attribute in the context's theme, so the divider follows
     * the app theme.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int mOrientation;
    private int mLeftOffset;

    public TabDividerItemDecoration(Context context, int leftOffset) {
        mLeftOffset = leftOffset;

        // A TypedArray must be recycled after use, so the drawable is pulled out before recycle.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();

        mOrientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The divider is inset by the parent's left padding plus the caller's offset. For
            // example, padding 16 and offset 72 start the line at x = 88 and run it to the width
            // minus the right padding.
            final int left = parent.getPaddingLeft() + mLeftOffset;
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // A divider is drawn under every attached child, including the last one.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider sits just below the child's bottom margin and is as tall as the
                // drawable. A child ending at y = 200 with no margin and a 2 px divider gets the
                // band from 200 to 202.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Reserves a bottom gap exactly as tall as the divider, so the band that onDraw paints
            // falls in empty space rather than over the next item.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
