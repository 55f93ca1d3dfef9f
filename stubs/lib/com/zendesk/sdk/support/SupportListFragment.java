// Stand-in for the Zendesk SDK's help center list screen, which no registry serves. It lists the items
// the stand-in help center (ZendeskHelpCenterProvider) returns; a picked article goes to the host
// activity. Its texts are the app's resources (stand-in screens share the app's R).
package com.zendesk.sdk.support;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braverio.remotely.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;

import java.util.List;

public abstract class SupportListFragment<T> extends ListFragment {

    /** The host activity hears of the article picked in a list. */
    public interface OnArticleListFragmentListener {
        void onArticleSelected(Article article);
    }

    /** Asks the help center for the items of this list. */
    abstract void load(ZendeskHelpCenterProvider provider, ZendeskCallback<List<T>> callback);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.zendesk_empty_list_text));
        load(new ZendeskHelpCenterProvider(), new ZendeskCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> items) {
                setListAdapter(new ArrayAdapter<T>(getActivity(), android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onError(ErrorResponse error) {
                setEmptyText(error.getReason());
                setListShown(true);
            }
        });
    }

    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        ((OnArticleListFragmentListener) getActivity()).onArticleSelected((Article) list.getItemAtPosition(position));
    }
}
