package com.braverio.remotely.ha.automation;

import java.io.Serializable;

/**
 * The held tag's type is bounded by Serializable. What clearTag does is left to implementations.
 */
public interface SerializableValueHolder<T extends Serializable> {
    T getTag();

    void clearTag();
}
