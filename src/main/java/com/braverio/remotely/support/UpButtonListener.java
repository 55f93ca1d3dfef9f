package com.braverio.remotely.support;

/**
 * Lets a screen ask its host to show or hide an up button; true means show.
 */
public interface UpButtonListener {
	void showUpButton(boolean visible);
}
