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
                            view.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            }
        };
        new Timer().schedule(task, 100);
    }

    /**
     * Scrolls the view to its bottom after 100 ms if the fragment is still added
     */
    public static void scrollToBottom(final ScrollView view, final BaseSupportFragment fragment) {
        final TimerTask task = new TimerTask() {
            public void run() {
                if (fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        };
        new Timer().schedule(task, 100);
    }
}
