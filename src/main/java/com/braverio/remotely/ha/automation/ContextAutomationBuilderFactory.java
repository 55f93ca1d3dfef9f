package com.braverio.remotely.ha.automation;

import android.content.Context;

import com.braverio.remotely.ha.client.HomeAutomationSingleton;

/**
 * A factory for automation builders that uses a context-specific client.
 *
 */
public final class ContextAutomationBuilderFactory extends AutomationBuilderFactory {
    /**
     * Constructs an automation builder factory with the given context
     *
     * @param context the context used to get the client
     * @return new automation builder factory
     */
    public static ContextAutomationBuilderFactory create(Context context) {
        // The only way to construct this class, since the constructor is private.
        return new ContextAutomationBuilderFactory(context);
    }

    private Context context;

    private ContextAutomationBuilderFactory(Context context) {
        this.context = context;
        // Fills the client that the base class hands to every builder it creates.
        this.client = HomeAutomationSingleton.getInstance(this.context);
    }
}
