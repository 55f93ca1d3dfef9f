/*
 * SupportBean that also keeps a Context; the static instance is shared once it has been set.
 */
package com.braverio.remotely.support;

import android.content.Context;

public final class ContextSupportBean extends SupportBean {

	static ContextSupportBean instance;

	Context context;

	ContextSupportBean(Context context) { this.context = context; }
}
