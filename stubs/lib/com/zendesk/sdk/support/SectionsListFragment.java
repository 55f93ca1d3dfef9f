// Stand-in for the Zendesk SDK's list of a category's sections, which no registry serves. A picked
// section goes to the host activity.
package com.zendesk.sdk.support;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;

import java.util.List;

public class SectionsListFragment extends SupportListFragment<Section> {

    /** The host activity hears of the section picked in the list. */
    public interface OnSectionListFragmentListener {
        void onSectionSelected(Long sectionId);
    }

    public static SectionsListFragment newInstance(Long categoryId) {
        SectionsListFragment fragment = new SectionsListFragment();
        Bundle args = new Bundle();
        args.putLong("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load(ZendeskHelpCenterProvider provider, ZendeskCallback<List<Section>> callback) {
        provider.getSections(getArguments().getLong("categoryId"), callback);
    }

    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        ((OnSectionListFragmentListener) getActivity()).onSectionSelected(((Section) list.getItemAtPosition(position)).getId());
    }
}
