/*
 * Contract for a device key code: its id, name, slot, code string and owning device id. It also
 * extends IDeletable and Serializable, so key codes can be deleted and can be stored in a Bundle,
 * as DeviceActivity_ does.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.commons.client.IDeletable;

import java.io.Serializable;

public interface IKeyCode extends IDeletable, Serializable{

    Integer getId();

    void setId(Integer id);

    String getName();

    void setName(String name);

    Integer getSlot();

    void setSlot(Integer slot);

    String getCode();

    void setCode(String code);

    int getDeviceId();

    void setDeviceId(int deviceId);
}
