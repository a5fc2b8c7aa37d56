/*
 * Robolectric test of the session list: its groups, the presets filed under them and the
 * long-press menus. It also follows a session saved from the builder through play, edit, the
 * playing-session header and delete. It borrows the builder test's row, rows, tap and answer
 * helpers. list and back assert that the list fragment is current before returning its view, and
 * the view is fetched again after every return because the fragment builds a new one.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.answer;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.find;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.layout;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.row;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.rows;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.tap;

import android.media.AudioManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.adapters.BeatSessionAdapter;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionBuilderFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SessionListFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SessionPlayerFragment;

/** Job 5: the session list, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest
{
	@Test
	public void listsPlaysEditsAndDeletesSessions()
	{
		MainActivity activity = AppDriver.startAtMenu();
		AppDriver.click(activity, R.id.menuSessionsTextView);
		ExpandableListView list = list(activity);
		assertEquals("[My sessions, New Session, Sleep, Relaxation, Concentration, Meditation, General]", rows(list));
		BeatSessionAdapter adapter = (BeatSessionAdapter) list.getExpandableListAdapter();
		// Group 0 holds the user's own sessions and is skipped. Every later group's index equals
		// the category of each session under it, and all of those sessions are examples, so their
		// count must match the default sessions.
		int presets = 0;
		for (int group = 1; group < adapter.getGroupCount(); group++)
		{
			for (int child = 0; child < adapter.getChildrenCount(group); child++, presets++)
			{
				assertEquals(group, adapter.getSession(group, child).category);
				assertTrue(adapter.getSession(group, child).example);
			}
		}
		assertEquals(Session.createDefaultSessions().length, presets);
		// Expanding Sleep puts its presets on screen, so the preset row can be found.
		tap(list, row(list, "Sleep"));
		View preset = row(list, "10 Minute Intro to Sleep");
		assertEquals(View.VISIBLE, preset.findViewById(R.id.session_list_example).getVisibility());
		// Presets offer Play and Edit only; the user's own Calm is also given Delete further down.
		assertEquals("[Play, Edit]", contextMenu(preset));
		// The menu dialog is closed so it does not stay open under the next one.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("[" + activity.getString(R.string.create_a_new) + "]", contextMenu(row(list, "New Session")));
		ShadowDialog.getLatestDialog().dismiss();

		// A session saved from the builder is listed under "My sessions", after "New Session".
		tap(list, row(list, "New Session"));
		AppDriver.click(activity, R.id.session_builder_session_name);
		answer("Calm");
		SessionBuilderTest.menu(activity, R.id.action_save);
		list = list(activity);
		// The rows are the failure message. Calm must sit after New Session and before the first
		// preset group.
		assertTrue(rows(list), rows(list).startsWith("[My sessions, New Session, Calm, Sleep"));

		tap(list, row(list, "Calm"));
		assertPlayerShowsCalm(activity);
		list = back(activity);
		contextItem(row(list, "Calm"), "Edit");
		assertTrue(activity.getCurrentFragment() instanceof SessionBuilderFragment);
		assertEquals("Calm", AppDriver.text(activity.findViewById(R.id.session_builder_session_name)));
		list = back(activity);
		contextItem(row(list, "Calm"), "Play");
		assertPlayerShowsCalm(activity);

		// Once the player holds the session, the list's header shows it and opens the player.
		activity.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		list = back(activity);
		assertEquals("Calm", AppDriver.text(list.findViewById(R.id.current_session_name)));
		((View) list.findViewById(R.id.current_session_name).getParent()).performClick();
		layout();
		assertPlayerShowsCalm(activity);

		list = back(activity);
		contextItem(row(list, "Calm"), "Delete");
		// After Delete, both the row and the saved file are gone.
		assertFalse(rows(list).contains("Calm,"));
		assertFalse(new File(SessionBuilderTest.sessionsDir(activity), "Calm.ses").exists());
		// Stops the player this test started so it does not run on after the test.
		activity.sessionPlayer.stopSafely();
	}

	static ExpandableListView list(MainActivity activity)
	{
		assertTrue(activity.getCurrentFragment() instanceof SessionListFragment);
		return (ExpandableListView) activity.findViewById(R.id.expandable_session_list);
	}

	static ExpandableListView back(MainActivity activity)
	{
		activity.onBackPressed();
		layout();
		return list(activity);
	}

	static void assertPlayerShowsCalm(MainActivity activity)
	{
		assertTrue(activity.getCurrentFragment() instanceof SessionPlayerFragment);
		assertEquals("Calm", AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerSessionName)));
	}

	/** Long-presses the row and returns the titles of the context menu it shows. */
	static String contextMenu(View row)
	{
		assertTrue(row.performLongClick());
		layout();
		// The context menu is shown as a dialog holding a ListView, whose item titles rows reads.
		return rows(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class));
	}

	static void contextItem(View row, String title)
	{
		// Opens the row's menu, then clicks the item with this title by its position in the menu
		// list.
		contextMenu(row);
		ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		View item = row(items, title);
		items.performItemClick(item, items.getPositionForView(item), 0);
		layout();
	}
}
