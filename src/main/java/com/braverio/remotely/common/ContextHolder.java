/*
 * AndroidAnnotations bean that holds one public, mutable Context reference.
 */
package com.braverio.remotely.common;

import android.content.Context;

import org.androidannotations.annotations.EBean;

@EBean
public class ContextHolder {
    public Context context;
}
