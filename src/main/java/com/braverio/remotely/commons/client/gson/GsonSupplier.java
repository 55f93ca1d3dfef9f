/*
 * Supplies a Gson instance on demand, for example to GsonHolder.
 */
package com.braverio.remotely.commons.client.gson;

import com.google.gson.Gson;

public interface GsonSupplier
{
    public Gson getGson();
}
