// Stand-in for the Zendesk SDK's article search results, which no registry serves. It lists the
// articles of the stand-in help center that match the query.
package com.zendesk.sdk.support;

import android.os.Bundle;

import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;

import java.util.List;

public class ArticlesSearchResultsFragment extends SupportListFragment<Article> {

    public static ArticlesSearchResultsFragment newInstance(String query) {
        ArticlesSearchResultsFragment fragment = new ArticlesSearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load(ZendeskHelpCenterProvider provider, ZendeskCallback<List<Article>> callback) {
        provider.searchArticles(getArguments().getString("query"), callback);
    }
}
