/*
 * Serializable entity identified by a string id, usable as a webservice call's parent entity.
 */
package com.braverio.remotely.commons.client;

import java.io.Serializable;

public interface IRemoteEntity extends Serializable {

    String getEntityId();

}
