/*
 * Empty support-library Fragment subclass that adds no behavior of its own.
 */
package com.braverio.remotely.common;

import android.support.v4.app.Fragment;

public class BaseProgressFragment extends Fragment {
}
