package com.braverio.remotely.ha.automation;

import java.io.Serializable;

/**
 * The held value's type is bounded by Serializable. What reset does is left to implementations.
 */
public interface SerializableValueHolder<T extends Serializable> {
    T getValue();

    void reset();
}
