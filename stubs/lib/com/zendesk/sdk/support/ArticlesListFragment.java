// Stand-in for the Zendesk SDK's list of a section's articles, which no registry serves.
package com.zendesk.sdk.support;

import android.os.Bundle;

import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;

import java.util.List;

public class ArticlesListFragment extends SupportListFragment<Article> {

    public static ArticlesListFragment newInstance(Long sectionId) {
        ArticlesListFragment fragment = new ArticlesListFragment();
        Bundle args = new Bundle();
        args.putLong("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load(ZendeskHelpCenterProvider provider, ZendeskCallback<List<Article>> callback) {
        provider.getArticles(getArguments().getLong("sectionId"), callback);
    }
}
