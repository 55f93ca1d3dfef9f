package com.braverio.remotely.common.ui;

import android.view.View;
import android.widget.ScrollView;

import com.braverio.remotely.common.BaseSupportFragment;

import java.util.Timer;
import java.util.TimerTask;

public final class ScrollHelper {

    /**
     * Scrolls the view to its top after 100 ms if the fragment is still added
     */
    public static void scrollToTop(final ScrollView view, final BaseSupportFragment fragment) {
        scroll(view, fragment, View.FOCUS_UP);
    }

    /**
     * Scrolls the view to its bottom after 100 ms if the fragment is still added
     */
    public static void scrollToBottom(final ScrollView view, final BaseSupportFragment fragment) {
        scroll(view, fragment, View.FOCUS_DOWN);
    }

    private static void scroll(final ScrollView view, final BaseSupportFragment fragment, final int direction) {
        // The task runs on the Timer's background thread, so the scroll is posted back to the UI
        // thread.
        final TimerTask task = new TimerTask() {
            public void run() {
                // getActivity returns null once the fragment is detached, which is why isAdded is
                // checked first.
                if (fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.fullScroll(direction);
                        }
                    });
                }
            }
        };
        new Timer().schedule(task, 100);
    }
}
