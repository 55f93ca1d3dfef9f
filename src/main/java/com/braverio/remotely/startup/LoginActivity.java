/*
 * Signs a resident in and records the result as a device account. attemptLogin checks the form,
 * hashes the password and starts residentLoader.login. residentCallback then replaces any existing
 * account through addAccount, which starts startupChecker. startupCallback registers for push
 * messages and either goes home or returns the account to the AccountManager caller. Any failure
 * along the way lands in showLoginForm, which shows the error, restores the button and clears the
 * stored account data. LoginActivity_ fills in all collaborator fields and views before use, and
 * mEmail, mPassword and hashedPassword carry values between the callbacks.
 */
package com.braverio.remotely.startup;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.braverio.remotely.R;
import com.braverio.remotely.common.ContextHolder;
import com.braverio.remotely.common.HomeNavigator;
import com.braverio.remotely.common.SharedPrefs;
import com.braverio.remotely.commons.Sha1Hashing;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.commons.account.ApiClient;
import com.braverio.remotely.commons.account.Refreshable;
import com.braverio.remotely.commons.analytics.FlurryAnalytics;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.resident.ResidentInfo;
import com.braverio.remotely.resident.ResidentService;
import com.braverio.remotely.widget.DevicesWidgetUpdaterSingleton;

public class LoginActivity extends AccountAuthenticatorActivity {

	private static final String TAG = LoginActivity.class.getSimpleName();

	Button loginButton;

	ProgressBar progressBar;

	EditText emailField;

	TextView errorView;

	EditText passwordField;

	/**
	 * Opens the password reset page in a browser, passing the typed email URL-encoded so
	 * characters such as "+" or "@" survive the query string.
	 */
	void onForgotPasswordClicked() {
		Uri uri = Uri.parse("http://www.service.example/login/index?resetPassword=true" + "&email="
				+ Uri.encode(emailField.getText().toString()));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	String mPassword;

	String mEmail;

	/**
	 * True when the account manager opened this screen to add an account; startupCallback uses it
	 * to choose between returning a result and navigating home.
	 */
	boolean mAddingAccount;

	String mAuthTokenType;

	String mAccountType;

	ContextHolder contextHolder;

	GcmRegistrar gcmRegistrar;

	StartupChecker startupChecker;

	AccountHolder accountSession;

	HomeNavigator navigator;

	ApiClient<ResidentInfo> residentLoader;

	ResidentService residentService;

	Sha1Hashing sha1Hashing;

	Animation slideInAnimation;

	Animation slideOutAnimation;

	private ResidentInfo resident;

	private String hashedPassword;

	/**
	 * Runs after addAccount has started the startup check. It relies on residentCallback having
	 * already set resident, whose id goes to the push registrar.
	 */
	private ResponseCallback<Void> startupCallback = new ResponseCallback<Void>() {
		@Override
		public void onError(ICallbackErrorResponse error) {
			showLoginForm();
		}

		@Override
		public void onSuccess(Void notUsed) {
			DevicesWidgetUpdaterSingleton.getInstance(LoginActivity.this).updateWidget();

			//register to receive push notifications
			gcmRegistrar.setResidentId(resident.id);
			boolean push_registration_enabled = gcmRegistrar.checkPlayServices();
			if (push_registration_enabled) {
				gcmRegistrar.gcmInstance = GoogleCloudMessaging.getInstance(gcmRegistrar.context);
				gcmRegistrar.registrationId = gcmRegistrar.getRegistrationId(gcmRegistrar.context);
				// only register when no usable registration id is stored
				if (org.apache.commons.lang3.StringUtils.isEmpty(gcmRegistrar.registrationId)) {
					gcmRegistrar.registerInBackground();
				}
			}

			if (!mAddingAccount) {
				navigator.navigateHome(LoginActivity.this);
				finish();
			} else {
				// When adding an account, the name, type and hashed password token go back to the
				// caller. setAccountAuthenticatorResult passes this bundle to the AccountManager
				// response when the activity finishes.
				final Intent res = new Intent();
				res.putExtra(AccountManager.KEY_ACCOUNT_NAME, mEmail);
				res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, mAccountType);
				res.putExtra(AccountManager.KEY_AUTHTOKEN, hashedPassword);

				setAccountAuthenticatorResult(res.getExtras());
				setResult(RESULT_OK, res);

				finish();
			}
		}

	};

	/**
	 * Handles the login reply, treating a null resident as a failed login.
	 */
	private ResponseCallback<ResidentInfo> residentCallback = new ResponseCallback<ResidentInfo>() {

		@Override
		public void onError(ICallbackErrorResponse error) {
			showLoginForm();
		}

		@Override
		public void onSuccess(ResidentInfo result) {
			if (result == null) {
				showLoginForm();
			} else {
				resident = result;

				// The values are copied into finals so the Refreshable can capture them.
				// addAccount then runs either after the old account has been removed or at once
				// when there is none.
				final String email = mEmail;
				final String password = mPassword;
				final String token = hashedPassword;
				final int id = resident.id;

				// The account type falls back to the resident type when the launching intent did
				// not supply one.
				if (mAccountType == null) {
					mAccountType = "com.braverio.remotely.resident";
				}

				// an existing account is removed before the new one is added
				Account account = accountSession.getSession().getAccount();
				if (account != null) {
					accountSession.getSession().removeAccount(account, new Refreshable() {
						@Override
						public void refresh() {
							addAccount(email, password, token, id);
						}
					});
				}
				else {
					addAccount(email, password, token, id);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAnalytics.trackPageView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen resets the form to its idle state, with the login button
		// showing.
		progressBar.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		finish();
		return;
	}

	/**
	 * Attempts to sign in with the email and password from the login form. If a field is empty,
	 * the error is shown and no login attempt is made.
	 */
	final void attemptLogin() {

		// Store values at the time of the login attempt.
		final String email = emailField.getText().toString();
		final String password = passwordField.getText().toString();

		// Hide the virtual keyboard
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Both fields must be non-empty. Otherwise the error view is shown and, through
		// showLoginForm, the stored account data is cleared and the session logged out.
		boolean valid = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);

		if (!valid) {
			showLoginForm();
		} else {
			// The salted hash, not the raw password, becomes the auth token stored on the account
			// and returned to the caller.
			hashedPassword = Sha1Hashing.hashWithSalt(password);

			if (errorView.getVisibility() == View.VISIBLE) {
				// if the error message is already displayed animate to
				// get it out of the way before starting the login attempt
				errorView.startAnimation(slideOutAnimation);
				// The login starts only when the slide-out ends, so the old error is hidden before
				// a new result can show it again.
				slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ViewUtils.setVisible(errorView, false);
						startLogin(password, email, residentCallback);
					}
				});
			} else {
				startLogin(password, email, residentCallback);
			}
		}
	}

	/**
	 * Swaps the button for the progress bar and remembers the credentials for residentCallback and
	 * addAccount before the request goes out.
	 */
	private void startLogin(String password, String username, ResponseCallback<ResidentInfo> listener) {

		ViewUtils.setVisible(progressBar, true);
		ViewUtils.setVisible(loginButton, false);

		mEmail = username;
		mPassword = password;

		residentLoader.login(password, username, listener);
	}

	/**
	 * Common failure path for every callback: shows the error with its slide-in animation and
	 * returns the form to idle.
	 */
	private void showLoginForm() {
		errorView.setVisibility(View.VISIBLE);
		errorView.startAnimation(slideInAnimation);
		progressBar.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		//clear the stored account preferences
		SharedPreferences accountPrefs = contextHolder.context.getSharedPreferences(SharedPrefs.ACCOUNT_PREFS.key,
				Context.MODE_PRIVATE);
		// Logging out as well as clearing the preferences means a failed attempt drops any earlier
		// sign-in.
		if (accountPrefs != null) {
			accountPrefs.edit().clear().commit();
		}
		accountSession.getSession().logout();
	}

	/**
	 * Called from LoginActivity_.onViewChanged once the views exist. The Done action or Enter key
	 * in the password field submits the form, and returning true consumes the event.
	 */
	void setupViews() {
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		emailField.setImeActionLabel(getString(R.string.la_next), KeyEvent.KEYCODE_ENTER);
		passwordField.setImeActionLabel(getString(R.string.la_done), KeyEvent.KEYCODE_ENTER);
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE || id == KeyEvent.KEYCODE_ENTER) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Creates the device account with the raw password and stores the hashed token and the
	 * resident id under RESIDENT_ID_KEY. It then starts the startup check, whose outcome arrives
	 * in startupCallback.
	 */
	final void addAccount(String username, String password, String authtoken, int residentId) {

		final AccountManager am = AccountManager.get(LoginActivity.this);
		final Account account = new Account(username, mAccountType);
		Bundle userData = new Bundle();
		userData.putInt("RESIDENT_ID_KEY", residentId);
		am.addAccountExplicitly(account, password, userData);
		am.setAuthToken(account, "com.braverio.remotely.resident", authtoken);
		am.setUserData(account, "RESIDENT_ID_KEY", String.valueOf(residentId));

		startupChecker.start(startupCallback);

	}

}
