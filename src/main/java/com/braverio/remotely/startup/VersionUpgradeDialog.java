/*
 * Shows the version alert from the host's VersionInfo, with an upgrade button that opens the app's
 * store page and a login button that closes the dialog and reports a positive click to the host.
 * The layout is inflated in onCreateView unless the parent supplies a view; once the view exists,
 * onViewChanged binds the buttons and postInject fills the text and sets button visibility.
 * findViewById searches only contentView, which is cleared when the view is destroyed.
 */
package com.braverio.remotely.startup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionUpgradeDialog extends BaseVersionDialog implements HasViews, OnViewChangedListener {

	private View contentView;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This dialog's notifier is current while the parent onCreate runs, so the listener
		// registered next attaches to it; the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null between onDestroyView and the next onCreateView.
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent is kept; only when it is null is the version layout inflated,
		// without attaching it to the container.
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.version_dialog, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		contentView = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying once the view exists lets onViewChanged find its children through findViewById
		// above.
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		upgradeButton = hasViews.findViewById(R.id.vd_upgrade_button_id);
		bodyView = (TextView) hasViews.findViewById(R.id.vd_body_id);
		titleView = (TextView) hasViews.findViewById(R.id.vd_title_id);
		loginButton = hasViews.findViewById(R.id.vd_login_button_id);
		if (upgradeButton != null) {
			upgradeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onUpgradeClicked();
				}
			});
		}
		if (loginButton != null) {
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onDismissClicked();
				}
			});
		}
		postInject();
	}

	void postInject() {
		// Touching outside or pressing back cannot cancel the dialog; back reaches the host
		// through BaseVersionDialog's key listener instead.
		setCancelable(false);

		VersionInfo versionInfo = host.getVersionInfo();
		titleView.setText(versionInfo.mTitle);
		bodyView.setText(versionInfo.mMessage);

		// mOptional decides the login button's visibility and mUpgradable the upgrade button's.
		ViewUtils.setVisible(loginButton, versionInfo.mOptional);
		ViewUtils.setVisible(upgradeButton, versionInfo.mUpgradable);
	}

	void onUpgradeClicked() {
		Context ctx = getActivity();
		final String appPackageName = ctx.getPackageName();
		try {
			// The store app link is tried first; if no activity can handle it, the same page opens
			// as a web address.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException e) {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	void onDismissClicked() {
		// The dialog is dismissed before the host is told about the positive click.
		dismiss();
		host.onConfirmDialogPositiveClicked(this);
	}
}
