/*
 * Final class with no members, no state and no behaviour.
 */
package com.braverio.remotely.ha.automation;

public final class ResourceFormatters {
}
