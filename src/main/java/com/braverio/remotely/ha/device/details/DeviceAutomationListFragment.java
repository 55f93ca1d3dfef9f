/*
 * Lists a device's automations and, when the host supports them, its key codes, each in its own
 * section. A section has either a header with one row per entry, or a single empty-state row with
 * an action button. initView connects the ListView to a DeviceDetailsAdapter and to an item click
 * handler that opens the tapped row's popup menu. onContentReady reads data from the
 * DeviceDetailsView host, sorts the automations and rebuilds the whole item list. Empty-state
 * buttons carry string tags, and onClick maps these back to host calls. Only the last popup is
 * kept in optionsMenu; it is dismissed before a new one opens and on pause.
 */
package com.braverio.remotely.ha.device.details;

import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IntCompat;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.device.common.IKeyCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class DeviceAutomationListFragment extends BaseFragment<DeviceDetailsView>
    implements View.OnClickListener {

    private ListView listView;
    private DeviceDetailsAdapter adapter;
    /**
     * The last popup created. It is kept so a later tap or onPause can dismiss it, and it is only
     * ever replaced, never set back to null.
     */
    private PopupMenu optionsMenu;
    @SuppressWarnings("unused")
    private View menuAnchor;

    public static FragmentProvider newInstance() {
        return new DeviceAutomationListFragment();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.device_automation_list_fragment;
    }

    @Override
    protected final Class<DeviceDetailsView> getCallbackClass() {
        return DeviceDetailsView.class;
    }

    @Override
    protected final void initView(View view) {
        adapter = new DeviceDetailsAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.dalf_automation_list_id);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView parent, View viewClicked,
                                              int position, long id) {
                    DeviceDetailsListItem selectedItem =
                        (DeviceDetailsListItem) parent.getItemAtPosition(position);

                    // A menu from an earlier tap is closed first, even when the new tap is on a
                    // row that offers no menu.
                    if (optionsMenu != null) {
                        optionsMenu.dismiss();
                    }

                    // If the list yields no item for the position, no menu is opened.
                    if (selectedItem == null) {
                        return;
                    }

                    View anchor = viewClicked;

                    // Anchor the menu at the row's overflow button unless that button was the one clicked
                    if (anchor == null || anchor.getId() != selectedItem.getOverflowButtonId()) {
                        // Finds the row's view again through the list rather than using
                        // viewClicked, so the overflow button can be searched for inside it.
                        int adapterPosition = adapter.getPosition(selectedItem);

                        View viewAtIndex = ViewUtils.getChildViewAt(listView, adapterPosition);

                        // If ViewUtils returns no view for that position, the tap is ignored
                        // instead of the menu being anchored to nothing.
                        if (viewAtIndex == null) {
                            return;
                        }
                        anchor = viewAtIndex.findViewById(selectedItem.getOverflowButtonId());
                    }

                    // For header and empty rows, whose populateMenu is empty, this PopupMenu is
                    // created but never shown, yet it still replaces optionsMenu.
                    PopupMenu menu = new PopupMenu(getActivity(), anchor);
                    MenuInflater inflater = menu.getMenuInflater();

                    // The item inflates its own menu, connects its clicks to the host and calls
                    // show itself.
                    selectedItem.populateMenu(menu, inflater, host);

                    optionsMenu = menu;
                    menuAnchor = anchor;
                }
            }
        );
    }

    @Override
    protected final void onContentReady() {
        host.getAutomations();
        // Collections.sort below reorders this returned list in place.
        ArrayList<IAutomation> ia = host.getAutomations();

        // Device automations first, then by natural order within each type
        Collections.sort(ia,
            new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    IAutomation foo = ((IAutomation) arg0);
                    IAutomation bar = ((IAutomation) arg1);

                    // Same type: the automations' natural order. Different types: a DEVICE
                    // automation comes first, other types follow by type id.
                    if(foo.getType() == bar.getType()) {
                        return foo.compareTo(bar);
                    }
                    // Example: with a DEVICE automation, a type A with id 3 and a type B with id
                    // 1, the order is DEVICE, then B, then A. Two automations of the same type are
                    // ordered by IAutomation.compareTo.
                    return foo.getType() == AutomationType.DEVICE ? -1 :
                            bar.getType() == AutomationType.DEVICE ? 1 :
                            IntCompat.compareInts(foo.getType().mTypeId, bar.getType().mTypeId);
                }
            }
        );

        // The capacity leaves room for two rows beyond the automations; if more rows are added,
        // the list simply grows.
        ArrayList<DeviceDetailsListItem> list = new ArrayList<>(2 + ia.size());
        if(ia.size() > 0) {
            list.add(ListItemFactory.createHeaderItem(R.string.hddli_connected_automations_text));
            for (Object anIa : ia) {
                IAutomation automation = (IAutomation) anIa;

                AutomationListItem aItem = new AutomationListItem();
                aItem.automation = automation;
                list.add(aItem);
            }
        } else {
            // With no automations, one empty-state row stands in place of the header and rows.
            // onClick switches on its button tag.
            list.add(
                ListItemFactory.createEmptyItem(R.drawable.zero_state_wand,
                                                R.string.dalf_no_automations_created_text,
                                                R.string.dalf_automate_device_text, this,
                                                "asaudahgdisaugddsada"));
        }

        // When the host reports no key code support, the key code section is left out completely,
        // with neither a header nor an empty row.
        if(host.supportsKeyCodes()) {
            ArrayList<IKeyCode> ar = host.getKeyCodes();

            if(ar.size() > 0) {
                list.add(ListItemFactory.createHeaderItem(R.string.hddli_keycodes_text));

                for(Object anAr : ar) {
                    IKeyCode keyCode = (IKeyCode)anAr;
                    KeyCodeListItem kcItem = new KeyCodeListItem();
                    kcItem.keyCode = keyCode;
                    list.add(kcItem);
                }
            } else {
                // The empty-state tag here maps to onCreateKeyCode in onClick.
                list.add(ListItemFactory.createEmptyItem(R.drawable.keypad_top_icon,
                                                         R.string.dalf_no_keycodes_text,
                                                         R.string.dalf_create_key_code_text, this,
                                                         "bdsoahgfoasihgfaosfh"));
            }
        }
        // The adapter's contents are replaced on every content refresh, so the row items built
        // here are new objects each time.
        adapter.replaceAll(list);
    }

    @Override
    public final void onClick(View view) {
        // The tag is the string passed to createEmptyItem. A tag that matches neither case does
        // nothing.
        String tag = (String)view.getTag();

        switch(tag) {
            case "asaudahgdisaugddsada" :
                host.onAddAutomation();
                break;
            case "bdsoahgfoasihgfaosfh" :
                host.onCreateKeyCode();
                break;
        }
    }

    @Override
    public final void onPause() {
        // Closes any menu still open so it does not stay up after the screen pauses.
        if(optionsMenu != null) {
            optionsMenu.dismiss();
        }
        super.onPause();
    }
}
