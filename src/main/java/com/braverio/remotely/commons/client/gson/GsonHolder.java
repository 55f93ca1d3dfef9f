/*
 * Bean exposing a publicly settable GsonSupplier for obtaining a Gson.
 */
package com.braverio.remotely.commons.client.gson;

import org.androidannotations.annotations.EBean;

@EBean
public class GsonHolder
{
    public GsonSupplier gsonSupplier;
}
