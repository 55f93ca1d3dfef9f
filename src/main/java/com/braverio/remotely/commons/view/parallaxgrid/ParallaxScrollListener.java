/*
 * Applies a parallax shift, and optionally a fade, to a grid's header while it scrolls, then
 * passes every scroll event on to an optional user listener. The factors and the circular mode are
 * read once from the styled attributes when the listener is built. In non-circular mode only a
 * header registered by ParallaxGridView.addParallaxHeader moves. In circular mode the tracked view
 * follows whichever view is at child index 0, and the previous one is reset when it changes.
 * Offsets and alpha only take effect when animateNow on ParallaxedView is called through
 * reflection.
 */
package com.braverio.remotely.commons.view.parallaxgrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nirhart.parallaxscroll.views.ParallaxedView;
import com.braverio.remotely.commons.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ScrollListener to be set on ParallaxGridView
 */
public class ParallaxScrollListener implements AbsListView.OnScrollListener {
    private static final String LOG_TAG = ParallaxScrollListener.class.getSimpleName();
    /**
     * Stays null until a header is registered or circular mode picks up child 0; while it is null,
     * non-circular scrolling leaves every view unmoved.
     */
    ParallaxedView header;
    /**
     * The scroll distance is divided by this: at 1.9, a header scrolled 190 px up is shifted by
     * 100 px.
     */
    private float parallaxFactor = 1.9f;
    /**
     * -1 is the sentinel for "no fading"; any other value enables the alpha update in
     * updateParallax.
     */
    private float alphaFactor = -1;
    private boolean circularParallax;
    /**
     * ParallaxGridView.setOnScrollListener stores the caller's listener here, because this object
     * stays the grid's real listener.
     */
    AbsListView.OnScrollListener userScrollListener = null;
    private GridView gridView;

    protected ParallaxScrollListener(Context context, AttributeSet attrs, GridView gridView) {
        this.gridView = gridView;
        setAttributes(context, attrs);
    }

    /*
     * To set the customized values
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        // The defaults passed below match the field initialisers, so an attribute set without
        // these values behaves like the hard-coded defaults; the TypedArray must be recycled after
        // reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
        parallaxFactor = typedArray.getFloat(R.styleable.ParallaxScroll_parallax_factor, 1.9f);
        alphaFactor = typedArray.getFloat(R.styleable.ParallaxScroll_alpha_factor, -1);
        circularParallax = typedArray.getBoolean(R.styleable.ParallaxScroll_circular_parallax, false);
        typedArray.recycle();
    }

    private void updateParallax(int scrollY) {
        header.setOffset(scrollY / parallaxFactor);
        if (alphaFactor != -1) {
            // Alpha falls as scrolling grows: with alphaFactor 0.5, scrollY 200 gives 100/100 = 1,
            // and scrollY 400 gives 0.5.
            header.setAlpha(100f / (scrollY * alphaFactor));
        }
        invokePrivateMethod(header);
    }

    @Override
    public void onScroll(AbsListView listView, int position, int arg2, int arg3) {

        if (circularParallax) {
            if (gridView.getChildCount() > 0) {
                // The first visible child's top is negative once it has moved above the grid, so
                // negating it gives a positive scroll distance; a child pushed below the top gives
                // a negative value, which is skipped.
                int scrollY = -gridView.getChildAt(0).getTop();
                if (scrollY >= 0) {
                    // The tracked view is re-targeted when none exists yet or when child 0 is no
                    // longer the view the wrapper holds.
                    if (header == null || !header.is(gridView.getChildAt(0))) {
                        // A view switch happened by adapter recycling.
                        if (header != null) {
                            // Small hack to "clean" the old parallax header view.
                            header.setOffset(0);
                            // The old view is put back to offset 0 and full alpha and applied at
                            // once, so a recycled view does not keep a stale shift when it
                            // reappears elsewhere.
                            if (alphaFactor != -1) {
                                header.setAlpha(1);
                            }
                            invokePrivateMethod(header);
                            // Set the new recycled view.
                            header.setView(gridView.getChildAt(0));
                        } else {
                            header = new ParallaxChildView(gridView.getChildAt(0));
                        }
                    }
                    updateParallax(scrollY);
                }
            }
        } else {
            if (header != null && gridView.getChildCount() > 0) {
                int scrollY = -gridView.getChildAt(0).getTop();
                if (scrollY >= 0) {
                    updateParallax(scrollY);
                }
            }
        }
        // The user listener is called after the parallax step, whether or not a shift was applied.
        if (userScrollListener != null) {
            userScrollListener.onScroll(listView, position, arg2, arg3);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(arg0, arg1);
        }
    }

    /*
     * Header view that is translated while scrolling.
     */
    protected final class ParallaxChildView extends ParallaxedView {
        public ParallaxChildView(View headerView) {
            super(headerView);
        }

        @Override
        protected final void translatePreICS(View headerView, float scrollY) {
            // The from-Y and to-Y are equal, so the animation holds the view at the offset instead
            // of moving it between two positions.
            TranslateAnimation animation = new TranslateAnimation(0, 0, scrollY, scrollY);
            addAnimation(animation);
        }

    }

    /*
     * Invokes the non-public method "animateNow" of the parallaxed view through reflection.
     */
    private static void invokePrivateMethod(ParallaxedView header) {
        try {
            // This looks up the no-argument "animateNow" declared on ParallaxedView. Failures are
            // only logged, and the parallax step is silently skipped.
            Method m = ParallaxedView.class.getDeclaredMethod("animateNow");
            // The previous accessibility flag is saved so it can be restored after the call.
            boolean oldVal = m.isAccessible();
            m.setAccessible(true);
            m.invoke(header);
            m.setAccessible(oldVal);
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, null, e);
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, null, e);
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, null, e);
        }
    }

}
