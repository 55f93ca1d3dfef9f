// Stand-in for the Zendesk SDK's contact form, which no registry serves. Its done action sends the
// description as a request, with the subject of the configured contact configuration, to the
// stand-in request service, which keeps it; then the form closes. Its layout, menu id and texts are
// the app's resources (stand-in screens share the app's R).
package com.zendesk.sdk.feedback.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.network.impl.ZendeskRequestService;

public class ContactZendeskFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.fragment_contact_zendesk_menu_done, Menu.NONE, R.string.zendesk_contact_send_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zendesk_contact_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.fragment_contact_zendesk_menu_done) {
            return super.onOptionsItemSelected(item);
        }
        EditText description = (EditText) getView().findViewById(R.id.contact_fragment_description);
        BaseZendeskFeedbackConfiguration configuration = ZendeskConfig.INSTANCE.getContactConfiguration();
        new ZendeskRequestService().createRequest(configuration == null ? null : configuration.getRequestSubject(),
                description.getText().toString(), new ZendeskCallback<ZendeskRequestService.Request>() {
                    @Override
                    public void onSuccess(ZendeskRequestService.Request request) {
                        Toast.makeText(getActivity(), R.string.zendesk_contact_sent_text, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        Toast.makeText(getActivity(), error.getReason(), Toast.LENGTH_SHORT).show();
                    }
                });
        return true;
    }
}
