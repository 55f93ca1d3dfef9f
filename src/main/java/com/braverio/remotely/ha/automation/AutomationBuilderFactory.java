package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.automation.simple.AutomationCreator;
import com.braverio.remotely.ha.client.HomeAutomationClient;

import org.androidannotations.annotations.EBean;

/**
 * A factory for automation builders.
 *
 */
@EBean
public class AutomationBuilderFactory {
    /**
     * Not assigned in this class. A subclass sets it before createEditor or createCreator is
     * called, and every builder made here shares it.
     */
    HomeAutomationClient client;

    /**
     * Constructs a new builder that edits the given automation
     *
     * @return a new automation editor
     */
    public final IAutomationBuilder createEditor(IAutomation automation) {
        // Each call returns a new editor bound to the given automation.
        return new AutomationEditor(automation, client);
    }

    /**
     * Constructs a new builder for a new automation
     *
     * @return a new automation creator
     */
    public final IAutomationBuilder createCreator() {
        return new AutomationCreator(client);
    }
}
