/*
 * Measures views and text and animates a view's width. measureWidth runs the view's own onMeasure
 * by reflection with an unbounded width. getTextWidth measures text with the view's paint.
 * animateWidth runs a WidthAnimation that moves the layout width linearly from the current width
 * to the target.
 */
package com.braverio.remotely.commons.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class ViewSizeAnimator {
    private static final String TAG = ViewSizeAnimator.class.getSimpleName();

    private ViewSizeAnimator() {
    }

    public static int measureWidth(View parent, View view) {
        int mWidth = -1;
        try {
            // Look up the two-argument onMeasure declared on the view's own class
            Method m = view.getClass().getDeclaredMethod("onMeasure",
                    int.class, int.class);
            // Method is protected! Make accessible so we can call it
            m.setAccessible(true);
            // Width is unconstrained and height is at most the parent's height; getDeclaredMethod
            // only sees methods declared on the view's exact class, so a class that inherits
            // onMeasure fails here and the result is -1.
            m.invoke(view, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
            mWidth = view.getMeasuredWidth();
        }
        catch(Exception e) {
            // measuring failed, the width stays -1
        }
        return mWidth;
    }

    /**
     * Width in pixels that the text takes in the view's paint; 0 for no text.
     */
    public static int getTextWidth(TextView view, CharSequence text) {
        // Rounds up, so a measured 41.2 px becomes 42.
        return text == null ? 0 : (int) Math.ceil(view.getPaint().measureText(text, 0, text.length()));
    }

    public static void animateWidth(View parent, final int targetWidth, Animation.AnimationListener listener) {
        // Starts from the width the view has now, which is 0 before its first layout.
        int startWidth = parent.getWidth();
        WidthAnimation animation = new WidthAnimation(parent, startWidth, targetWidth);
        animation.setAnimationListener(listener);
        parent.startAnimation(animation);
    }

    private static final class WidthAnimation extends Animation {
        private final View view;
        private final int startWidth;
        private final int targetWidth;

        public WidthAnimation(View view, int startWidth, int targetWidth) {
            this.view = view;
            this.startWidth = startWidth;
            this.targetWidth = targetWidth;
            // Each run lasts 220 ms.
            setDuration(220);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear in interpolatedTime: going from 100 to 300, a time of 0.5 gives 200, and the
            // cast drops any fraction.
            int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            // Changes the layout params in place and requests a layout on every frame; the
            // Transformation is left untouched, so the width change comes only from the relayout.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = newWidth;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the view's bounds change while the animation
            // runs.
            return true;
        }
    }
}
