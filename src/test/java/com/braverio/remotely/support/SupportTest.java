/*
 * Exercises the Support area, reached from the drawer of the signed-in home. It covers the menu
 * built once the resident has been fetched, the retry shown when that fetch fails, live chat,
 * contact-us requests and their ticket list, and the knowledge base with browsing and search.
 * openSupport signs in and opens Support, and menuShown waits for the menu. content returns the
 * fragment in the primary frame after idling, so pending transactions have committed. pick taps a
 * list row by its text. A test that changes the server's JSON state does so under a lock on it and
 * restores what it replaced.
 */
package com.braverio.remotely.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.ArticlesSearchResultsFragment;
import com.zendesk.sdk.support.ViewArticleActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

public class SupportTest extends AppTestBase {

    /** Signs in and opens Support from the drawer, as the drawer's item click does. */
    private RemotelySupportActivity_ openSupport() {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // The drawer adapter is scanned from the top until the item at position is
        // NavigationItems.Support.
        int position = 0;
        while (drawer.getAdapter().getItem(position) != NavigationItems.Support) {
            position++;
        }
        // A fresh row view is handed to performItemClick so the drawer's item click listener runs
        // as on a real tap; position also serves as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return follow(RemotelySupportActivity_.class);
    }

    private static RemotelySupportActivity_ menuShown(final RemotelySupportActivity_ support) {
        // The live chat button is only inflated once the menu is built, so its presence marks the
        // menu as ready.
        await("support menu", () -> support.findViewById(R.id.msf_live_chat_id) != null);
        return support;
    }

    private static Fragment content(Activity a) {
        // Idling first lets pending fragment transactions commit, so the lookup finds the fragment
        // now on screen.
        idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.primary_content_frame);
    }

    /** Picks the row of the list on screen that shows the text. */
    private static void pick(Activity a, String text) {
        ListView list = ((ListFragment) content(a)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is compared by its string form, so rows match on the text they render. The
            // first match is clicked and the looper idled; with no match, the AssertionError lists
            // the whole screen.
            if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + screen(a));
    }

    @Test
    public void menuOpensWithTheResidentAsHelpDeskIdentity() {
        RemotelySupportActivity_ support = menuShown(openSupport());
        String shown = screen(support);
        assertTrue(shown, shown.contains("Live chat") && shown.contains("My tickets")
                && shown.contains("Contact us") && shown.contains("Knowledge base"));
        // The help desk identity takes the resident's email, so it is only set once the resident
        // has loaded.
        assertEquals("alex.morgan@example.com", ZendeskConfig.INSTANCE.getEmail());
    }

    @Test
    public void failedResidentFetchShowsRetryThatLoadsTheMenu() {
        JsonElement preferences;
        synchronized (server.state()) {
            // The stored preferences are swapped for a string the app can't read, which makes the
            // resident fetch fail; the old value is kept to restore later.
            preferences = server.state().get("preferences");
            server.state().add("preferences", new JsonPrimitive("unreadable"));
        }
        final RemotelySupportActivity_ support = openSupport();
        await("error view", () -> support.findViewById(R.id.ef_retry_button_id) != null);
        // While the error view shows, no menu has been built.
        assertTrue(screen(support), support.findViewById(R.id.msf_live_chat_id) == null);
        synchronized (server.state()) {
            // The preferences are put back before the retry so that the second fetch succeeds.
            server.state().add("preferences", preferences);
        }
        support.findViewById(R.id.ef_retry_button_id).performClick();
        await("support menu after retry", () -> {
            // Each poll advances the main looper by 100 ms so that work the retry posted with a
            // delay gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return support.findViewById(R.id.msf_live_chat_id) != null;
        });
    }

    @Test
    public void liveChatShowsTheResidentAsVisitor() {
        menuShown(openSupport()).findViewById(R.id.msf_live_chat_id).performClick();
        // The chat screen is filled from the resident, with both name and email shown to the agent
        // as the visitor.
        String chat = screen(follow(ZopimChatActivity.class));
        assertTrue(chat, chat.contains("Alex Morgan") && chat.contains("alex.morgan@example.com"));
    }

    @Test
    public void contactUsSendsARequestThatMyTicketsLists() {
        RemotelySupportActivity_ support = menuShown(openSupport());
        // The knowledge base configures the subject of the requests.
        support.findViewById(R.id.msf_knowledge_base_id).performClick();
        // The knowledge base opens on top, but the same support activity is still driven afterward
        // through its menu buttons.
        follow(KnowledgeBaseActivity_.class);
        support.findViewById(R.id.msf_contact_us_id).performClick();
        idle();
        ((EditText) content(support).getView().findViewById(R.id.contact_fragment_description)).setText("The lobby door sticks");
        // Sends the contact form the way the options menu's done item would, through
        // onMenuItemSelected with a RoboMenuItem.
        support.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.fragment_contact_zendesk_menu_done));
        idle();
        support.findViewById(R.id.msf_my_tickets_id).performClick();
        idle();
        String tickets = screen(support);
        // Tickets show the subject on one line and the description on the next, so the subject set
        // by the knowledge base comes before the typed text.
        assertTrue(tickets, tickets.contains("Support request\nThe lobby door sticks"));
    }

    @Test
    public void knowledgeBaseBrowsesToAnArticle() {
        menuShown(openSupport()).findViewById(R.id.msf_knowledge_base_id).performClick();
        KnowledgeBaseActivity_ kb = follow(KnowledgeBaseActivity_.class);
        DrawerLayout drawer = (DrawerLayout) kb.findViewById(R.id.drawer_layout);
        pick(kb, "Devices and automations");
        // While a level below the categories shows, the drawer is locked closed; going back to the
        // top unlocks it again.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        pick(kb, "Setting up an automation");
        String article = screen(follow(ViewArticleActivity.class));
        assertTrue(article, article.contains("Setting up an automation") && article.contains("tap the plus button"));
        // Back from the section's article list returns to the categories, which include "Getting
        // started".
        kb.onBackPressed();
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(screen(kb), screen(kb).contains("Getting started"));
    }

    @Test
    public void searchFindsArticlesByWordAndClearIconEmptiesTheField() {
        menuShown(openSupport()).findViewById(R.id.msf_knowledge_base_id).performClick();
        KnowledgeBaseActivity_ kb = follow(KnowledgeBaseActivity_.class);
        EditText field = (EditText) kb.findViewById(R.id.kb_search_field);
        field.setText("gallery");
        // The IME search action runs the search, and the results fragment replaces the primary
        // content.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        String found = screen(kb);
        assertTrue(found, content(kb) instanceof ArticlesSearchResultsFragment
                && found.contains("Creating a maintenance request") && !found.contains("Signing in"));
        field.setText("zebra");
        // Enter is the second way to run a search, here with a word that matches no article, which
        // leaves only the empty-result text.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        String none = screen(kb);
        assertFalse(none, none.contains("Creating a maintenance request"));
        assertTrue(none, none.contains("Nothing found"));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel inside the field's right edge, at y 1 with no meta state, lands
        // on the clear icon and empties the field.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0));
        assertEquals("", field.getText().toString());
    }
}
