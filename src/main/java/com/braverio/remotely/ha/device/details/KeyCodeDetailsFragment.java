/*
 * Shows a key code's slot, name and value, all read from a KeyCodeDetailsView host. initView
 * stores the tab button and the two header fields and sends their icon taps to the host.
 * onContentReady then fills these fields, so it depends on initView having run first. When there
 * is no value, the code field shows placeholder text and a generate icon in place of the edit
 * icon.
 */
package com.braverio.remotely.ha.device.details;

import android.text.TextUtils;
import android.view.View;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.ThreeButtonTabBar;
import com.braverio.remotely.common.component.HeaderTextView;
import com.braverio.remotely.ha.automation.TabBarButton;

public final class KeyCodeDetailsFragment extends BaseFragment<KeyCodeDetailsView> {
    private TabBarButton tabButton;
    private HeaderTextView nameView;
    private HeaderTextView codeView;

    public KeyCodeDetailsFragment() {
    }

    public static KeyCodeDetailsFragment newInstance() {
        return new KeyCodeDetailsFragment();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.keycode_details_fragment;
    }

    @Override
    protected final Class<KeyCodeDetailsView> getCallbackClass() {
        return KeyCodeDetailsView.class;
    }

    @Override
    protected final void initView(View view) {
        ThreeButtonTabBar tabBar = (ThreeButtonTabBar) view.findViewById(R.id.kdf_tab_bar_id);
        this.tabButton = tabBar.getLeftButton();
        this.nameView = ((HeaderTextView) view.findViewById(R.id.kdf_keycode_name));
        nameView.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                host.onNameClicked();
            }
        });
        this.codeView = ((HeaderTextView) view.findViewById(R.id.kdf_keycode_code));
        codeView.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                host.onCodeClicked();
            }
        });
    }

    @Override
    protected final void onContentReady() {
        // An Integer rather than an int, so a missing slot can be represented as null.
        Integer slot = host.getSlot();

        if(slot != null) {
            String template = getString(R.string.kcf_slot_title_template_text);
            // expandTemplate puts the slot number in place of the template's ^1 marker; for
            // example, slot 3 makes the title the template text with 3 where ^1 was.
            tabButton.setTitle(TextUtils.expandTemplate(template, String.valueOf(slot)));
        } else {
            // With no slot, the tab title is cleared rather than left with an earlier value.
            tabButton.setTitle(null);
        }
        nameView.setText(host.getKeyCodeName());

        boolean isExisting = host.hasKeyCodeValue();

        if(isExisting) {
            codeView.setText(host.getKeyCodeValue());
        } else {
            codeView.setText(R.string.kcf_passcode_placeholder_text);
        }
        // The icon follows the same flag as the text: edit_pencil when a value exists,
        // random_generate when it does not.
        codeView.setIconDrawable(getDrawableById(isExisting ? R.drawable.edit_pencil : R.drawable.random_generate));
    }

}
