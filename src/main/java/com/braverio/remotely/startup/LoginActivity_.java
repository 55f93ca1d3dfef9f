/*
 * Subclass that wires LoginActivity to its dependencies, layout, views and launch intent. onCreate
 * fills the collaborator fields, reads the intent extras and restores the saved email and password
 * before calling the parent, then sets the layout. setContentView notifies onViewChanged, which
 * looks up the views, attaches click listeners and calls setupViews. IntentBuilder writes the same
 * extra keys that readIntentExtras reads, and onSaveInstanceState with onCreate carries mEmail and
 * mPassword across recreation.
 */
package com.braverio.remotely.startup;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ContextHolderImpl;
import com.braverio.remotely.common.ContextHomeNavigator;
import com.braverio.remotely.commons.ContextSha1Hashing;
import com.braverio.remotely.commons.account.SingletonAccountHolder;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration below adds this activity as
        // its view listener. The prior notifier is restored after super.onCreate.
        OnViewChangedNotifier antecedentHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        contextHolder = ContextHolderImpl.create(LoginActivity_.this);
        gcmRegistrar = ResidentGcmRegistrar.create(LoginActivity_.this);
        startupChecker = ContextStartupChecker.create(LoginActivity_.this);
        accountSession = SingletonAccountHolder.getInstance(LoginActivity_.this);
        navigator = ContextHomeNavigator.newInstance(LoginActivity_.this);
        // residentLoader and residentService are the same singleton object seen through two
        // interfaces.
        residentLoader = ResidentManagerSingleton.getInstance(this);
        residentService = ResidentManagerSingleton.getInstance(this);
        sha1Hashing = ContextSha1Hashing.create(LoginActivity_.this);
        // Intent flags are read here and again in setIntent. A missing key leaves the field at its
        // current value, which is false or null on first creation.
        readIntentExtras();
        if (savedInstanceState!= null) {
            mPassword = savedInstanceState.getString("mPassword");
            mEmail = savedInstanceState.getString("mEmail");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(antecedentHelper);
        // Setting the layout last triggers onViewChanged, so the views are bound before onResume
        // touches progressBar and loginButton.
        setContentView(R.layout.login_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // All three setContentView forms notify listeners after the layout is set, so
        // onViewChanged rebinds the views whenever the content changes.
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms before ECLAIR the framework does not call onBackPressed, so a first,
        // non-repeated back press is routed to it here. The event still goes to the parent either
        // way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews activity) {
        // A lookup returns null if the layout lacks that view, so listeners are attached only to
        // views that exist.
        loginButton = ((Button) activity.findViewById(R.id.login_button));
        progressBar = ((ProgressBar) activity.findViewById(R.id.loading_resident));
        emailField = ((EditText) activity.findViewById(R.id.login_email));
        errorView = ((TextView) activity.findViewById(R.id.login_error));
        passwordField = ((EditText) activity.findViewById(R.id.login_password));
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.attemptLogin();
                }

            });
        }
        View view_la_forgot_password_link_id = activity.findViewById(R.id.la_forgot_password_link_id);
        if (view_la_forgot_password_link_id!= null) {
            view_la_forgot_password_link_id.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onForgotPasswordClicked();
                }

            });
        }
        // setupViews runs after the fields are bound because it configures emailField and
        // passwordField.
        setupViews();
    }

    /**
     * Copies only the keys present in the extras, so a new intent without a key keeps the old
     * value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mAddingAccount")) {
                mAddingAccount = extras_.getBoolean("mAddingAccount");
            }
            if (extras_.containsKey("mAuthTokenType")) {
                mAuthTokenType = extras_.getString("mAuthTokenType");
            }
            if (extras_.containsKey("mAccountType")) {
                mAccountType = extras_.getString("mAccountType");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step when the activity is given a new intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate restores from.
        outState.putString("mPassword", mPassword);
        outState.putString("mEmail", mEmail);
    }

    public static final class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Starts the intent from a support fragment if one is set, else a framework fragment, else
         * the builder's context, so the result returns to whichever started it.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(this.intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        /**
         * These setters use the keys readIntentExtras looks for; changing one side without the
         * other loses the value.
         */
        public final IntentBuilder addingAccount(boolean addingAccount) {
            return super.extra("mAddingAccount", addingAccount);
        }

        public final IntentBuilder authTokenType(String authTokenType) {
            return super.extra("mAuthTokenType", authTokenType);
        }

        public final IntentBuilder accountType(String accountType) {
            return super.extra("mAccountType", accountType);
        }

    }

}
