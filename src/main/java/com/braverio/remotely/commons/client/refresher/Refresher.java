/*
 * Contract for a periodic refresher: set a listener, start, force refreshes, stop; listener
 * receives onRefresh and onStop.
 */
package com.braverio.remotely.commons.client.refresher;

public interface Refresher
{
    public void start();

    public void setListener(Listener listener);

    public void stop();

    public void refresh();

    public interface Listener
    {
        void onRefresh();

        void onStop();
    }
}
