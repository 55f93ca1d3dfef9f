/*
 * One static helper that builds a contact-support fragment bean and shows it with the navigator's
 * default options.
 */
package com.braverio.remotely.support;

import com.braverio.remotely.common.FragmentNavigator;

/**
 * Opens the help desk's contact form. It goes on the back stack, so back (or sending) returns to the
 * screen below.
 */
final class ContactUsLauncher {

	static void showContactUs(FragmentNavigator navigator) {
		navigator.showFragmentWithOptions(ContactSupportFragmentBean.builder().build(), FragmentNavigator.getDefaultOptions());
	}
}
