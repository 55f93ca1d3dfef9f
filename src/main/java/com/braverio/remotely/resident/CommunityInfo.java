/*
 * Serializable holder for a community's name and property type, with no behaviour of its own.
 */
package com.braverio.remotely.resident;

import java.io.Serializable;

public class CommunityInfo implements Serializable {
    private String name;
    private String propertyType;
}
