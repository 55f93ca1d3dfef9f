/*
 * Empty subclass of the support Fragment that adds no members.
 */
package com.braverio.remotely.common;

import android.support.v4.app.Fragment;

public class BaseSupportFragment extends Fragment {}
