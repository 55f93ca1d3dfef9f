/*
 * Stand-in for the parallaxed view helper of the parallaxscroll library (its ProGuard name b), which
 * no registry reachable here serves. It keeps the obfuscated member names that
 * ParallaxScrollListener calls: the offset goes through the subclass's a(View, float), which queues
 * an animation, and the private a() applies the queued animations to the view.
 */
package com.nirhart.parallaxscroll.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;

public abstract class b {

    private WeakReference<View> view;
    private AnimationSet animations;

    public b(View view) {
        b(view);
    }

    /** Moves the view down by offset pixels. */
    public void a(float offset) {
        View v = view.get();
        if (v != null) {
            a(v, Math.round(offset));
        }
    }

    /** Sets the view's alpha. */
    public void b(float alpha) {
        View v = view.get();
        if (v != null) {
            v.setAlpha(alpha);
        }
    }

    /** True when this helper moves the given view. */
    public boolean a(View v) {
        return v != null && v == view.get();
    }

    /** Moves another view from now on. */
    public void b(View v) {
        view = new WeakReference<View>(v);
    }

    /** Translates the view by the given offset, through a(Animation). */
    protected abstract void a(View view, float offset);

    /** Queues an animation for the next a(). */
    protected void a(Animation animation) {
        if (animations == null) {
            animations = new AnimationSet(true);
        }
        animations.addAnimation(animation);
    }

    /** Applies the queued animations at once and keeps their end state. */
    private void a() {
        View v = view.get();
        if (v != null && animations != null) {
            animations.setFillAfter(true);
            animations.setDuration(0);
            v.startAnimation(animations);
        }
        animations = null;
    }
}
