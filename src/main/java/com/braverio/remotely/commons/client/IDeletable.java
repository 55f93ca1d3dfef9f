/*
 * Serializable object whose string parameter map is carried by a webservice call as its deletable.
 */
package com.braverio.remotely.commons.client;

import java.io.Serializable;
import java.util.Map;

public interface IDeletable extends Serializable {

    Map<String, String> getParams();

}
