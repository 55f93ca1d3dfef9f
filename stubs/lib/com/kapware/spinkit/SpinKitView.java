/*
 * Stand-in for the SpinKit loading spinner view, which no registry reachable here serves. It is a
 * plain indeterminate ProgressBar with the members the app calls: the running flag and start().
 */
package com.kapware.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    /** True once start() has run. */
    public boolean running;

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the spinning animation. */
    public void start() {
        running = true;
        setIndeterminate(true);
    }
}
