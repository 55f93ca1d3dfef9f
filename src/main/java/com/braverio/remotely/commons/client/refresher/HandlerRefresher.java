package com.braverio.remotely.commons.client.refresher;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.EBean;

/**
 * Ticks the listener every 5 seconds on its own HandlerThread until stop(). setListener must be
 * called before start(), because ticks call the listener without a null check.
 */
@EBean
public class HandlerRefresher implements Refresher
{
    private static final String TAG = HandlerRefresher.class.getSimpleName();

    private Handler handler;

    private Runnable refreshTask;

    private HandlerThread thread;

    private Listener listener;

    private AtomicBoolean stopped = new AtomicBoolean(false);

    @Override
    public final void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void start()
    {
        // Each start makes a new thread and task, and listener callbacks run on that thread rather
        // than the caller's.
        thread = new HandlerThread("TaskfulRefresherThread");
        thread.start();
        handler = new Handler(thread.getLooper());

        refreshTask = new Runnable()
        {
            @Override
            public final void run()
            {
                if (!stopped.get())
                {
                    listener.onRefresh();
                }
                else
                {
                    listener.onStop();
                }

                // The task reposts itself every 5000 ms while the thread lives. Once stop() has
                // nulled the thread, the chain ends. The field is read once, as stop() may null it.
                HandlerThread current = thread;
                if (current != null && current.isAlive())
                {
                    handler.postDelayed(refreshTask, 5000L);
                }
            }
        };

        stopped.set(false);
        scheduleRefresh();
    }

    @Override
    public final void stop()
    {
        if (refreshTask != null)
        {
            // The flag is set first, so a tick that is already running takes the onStop branch.
            stopped.set(true);

            handler.removeCallbacks(refreshTask);
            listener.onStop();
            refreshTask = null;
            thread.quit();
            thread = null;
        }
    }

    @Override
    public final void refresh()
    {
        // Posts one extra immediate tick; the 5 s loop stays the only one. Needs start() to have
        // run first, since the handler is created there.
        handler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                if (!stopped.get())
                {
                    listener.onRefresh();
                }
            }
        });
    }

    private void scheduleRefresh()
    {
        handler.post(refreshTask);
    }
}
