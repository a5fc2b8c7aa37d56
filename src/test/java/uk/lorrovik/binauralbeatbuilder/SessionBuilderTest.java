/*
 * Robolectric tests that drive the session builder as a user would, through taps, dialogs, seek
 * bars, spinners and action-bar items, then check both the screen and the session file written to
 * the app's private sessions directory. The static helpers are also used by the other test
 * classes. Most of them finish by running the main looper for 50 ms through layout, so posted
 * clicks, dialog results and list rebuilds have landed before the next lookup. row also runs
 * layout before it searches.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionBuilderFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SessionListFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SessionPlayerFragment;

/** Job 6: the session builder, reached from the session list's "New Session". */
@RunWith(RobolectricTestRunner.class)
public class SessionBuilderTest
{
	@Test
	public void buildsSavesAndPlaysASession()
	{
		MainActivity activity = AppDriver.startAtMenu();
		newSession(activity);
		// The name and description are set through the dialog that a touch on the field opens, and
		// answer fills whichever dialog was created last, so each touch must come right before its
		// answer.
		touch(activity.findViewById(R.id.session_builder_session_name));
		answer("Calm");
		touch(activity.findViewById(R.id.session_builder_session_description));
		answer("Slow down");
		assertEquals("Calm", AppDriver.text(activity.findViewById(R.id.session_builder_session_name)));
		assertEquals("Slow down", AppDriver.text(activity.findViewById(R.id.session_builder_session_description)));

		ExpandableListView stages = (ExpandableListView) activity.findViewById(R.id.stage_list_expandable);
		// A new session starts with one stage, so two adds and one removal leave two, renumbered
		// Stage 1 and Stage 2. Each row is looked up again because the list rebuilds its child
		// views after every change.
		row(stages, "+ Add a stage").findViewById(R.id.stage_list_header).performClick();
		row(stages, "+ Add a stage").findViewById(R.id.stage_list_header).performClick();
		row(stages, "Stage 2").findViewById(R.id.close).performClick();
		layout();
		assertEquals("[Stages, Stage 1, Stage 2, + Add a stage]", rows(stages));

		// Tapping the stage's row expands its editor, which is what puts the time field, pitch bar
		// and beat label on screen.
		tap(stages, row(stages, "Stage 1"));
		AppDriver.click(activity, R.id.editTextTime);
		// The buttons act on the dialog's value one after another, so their order matters; the
		// resulting 0m 5s is later read back from the file as a duration of 5.
		clickIn(ShadowDialog.getLatestDialog(), R.id.buttonMinuteDown, R.id.buttonSecondUpMore, R.id.textViewSet);
		assertEquals("0m 5s", AppDriver.text(activity.findViewById(R.id.editTextTime)));
		drag((SeekBar) activity.findViewById(R.id.seekBarStartPitch), 90);
		assertEquals("525.0Hz", AppDriver.text(activity.findViewById(R.id.textViewStartPitch)));
		AppDriver.click(activity, R.id.textViewEndBeat);
		Dialog frequency = ShadowDialog.getLatestDialog();
		((EditText) frequency.findViewById(R.id.editTextFreq)).setText("12.5");
		clickIn(frequency, R.id.frequencyDialogApplyButton);
		assertEquals("12.5Hz", AppDriver.text(activity.findViewById(R.id.textViewEndBeat)));

		// Spinner position 1 becomes endingType 1 and reveals the over-time field. Its 1m 5s is
		// stored as endingTime 65, that is 1 × 60 + 5 seconds.
		select(activity, R.id.spinner, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editText_over_time).getVisibility());
		AppDriver.click(activity, R.id.editText_over_time);
		clickIn(ShadowDialog.getLatestDialog(), R.id.buttonSecondUpMore, R.id.textViewSet);
		assertEquals("1m 5s", AppDriver.text(activity.findViewById(R.id.editText_over_time)));
		select(activity, R.id.ambienceSpinner, 2);

		// Play writes the session before it opens the player. The file, read afterwards, is named
		// after the session: Calm.ses.
		menu(activity, R.id.action_play);
		assertTrue(activity.getCurrentFragment() instanceof SessionPlayerFragment);
		assertEquals("Calm", AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerSessionName)));
		Session saved = Session.readSession(new File(sessionsDir(activity), "Calm.ses"));
		assertEquals("Slow down", saved.description);
		assertEquals(2, saved.getStages().size());
		BeatSettings first = saved.getStages().get(0);
		assertEquals(5, first.duration);
		assertEquals(525.0, first.startCarrier, 0);
		assertEquals(12.5, first.endFrequency, 0);
		assertEquals(1, saved.endingType);
		assertEquals(65, saved.endingTime);
		assertEquals(2, saved.ambience);
	}

	@Test
	public void saveRefusesEmptyOrUnnamedAndAsksBeforeOverwriting()
	{
		MainActivity activity = AppDriver.startAtMenu();
		newSession(activity);
		ExpandableListView stages = (ExpandableListView) activity.findViewById(R.id.stage_list_expandable);
		menu(activity, R.id.action_save);
		assertEquals(activity.getString(R.string.save_name_toast), ShadowToast.getTextOfLatestToast());
		AppDriver.click(activity, R.id.session_builder_session_name);
		answer("Calm");
		// Closing the only stage leaves the session empty. That save is refused with its own
		// toast, the builder stays open and no file is written.
		row(stages, "Stage 1").findViewById(R.id.close).performClick();
		menu(activity, R.id.action_save);
		assertEquals(activity.getString(R.string.save_empty_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getCurrentFragment() instanceof SessionBuilderFragment);
		File file = new File(sessionsDir(activity), "Calm.ses");
		assertTrue(!file.exists());

		row(stages, "+ Add a stage").findViewById(R.id.stage_list_header).performClick();
		menu(activity, R.id.action_save);
		assertTrue(activity.getCurrentFragment() instanceof SessionListFragment);
		assertEquals(1, Session.readSession(file).getStages().size());

		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_session_list);
		// Edit opens a new builder view on the saved session, so the stage list is looked up again
		// before it is used.
		row(list, "Calm").findViewById(R.id.session_list_edit_button).performClick();
		layout();
		stages = (ExpandableListView) activity.findViewById(R.id.stage_list_expandable);
		row(stages, "+ Add a stage").findViewById(R.id.stage_list_header).performClick();
		menu(activity, R.id.action_save);
		// Saving under a name that already has a file asks first. The negative button keeps the
		// builder and leaves the file at one stage; the positive one writes both stages and
		// returns to the list.
		overwriteDialog(activity).getButton(Dialog.BUTTON_NEGATIVE).performClick();
		layout();
		assertTrue(activity.getCurrentFragment() instanceof SessionBuilderFragment);
		assertEquals(1, Session.readSession(file).getStages().size());
		menu(activity, R.id.action_save);
		overwriteDialog(activity).getButton(Dialog.BUTTON_POSITIVE).performClick();
		layout();
		assertTrue(activity.getCurrentFragment() instanceof SessionListFragment);
		assertEquals(2, Session.readSession(file).getStages().size());
	}

	/**
	 * Checks that the latest dialog is showing and is titled with the overwrite string plus a
	 * question mark, then returns it so the caller can press one of its buttons.
	 */
	static android.support.v7.app.AlertDialog overwriteDialog(MainActivity activity)
	{
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.overwrite) + "?", AppDriver.text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
		return dialog;
	}

	/** Opens the session list from the main menu and taps its "New Session" row. */
	static void newSession(MainActivity activity)
	{
		AppDriver.click(activity, R.id.menuSessionsTextView);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_session_list);
		tap(list, row(list, "New Session"));
		assertTrue(activity.getCurrentFragment() instanceof SessionBuilderFragment);
	}

	static String sessionsDir(MainActivity activity)
	{
		return activity.getDir("sessions", Context.MODE_PRIVATE).getPath();
	}

	/** Lets queued work and layout passes run. */
	static void layout()
	{
		// Advances the paused main looper's clock by 50 ms and runs every task due by then,
		// including delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * The search is depth-first, parent before children. The root itself is returned when it
	 * matches, otherwise the first match in child order, or null when none matches; a view that is
	 * not a ViewGroup ends the loop at once.
	 */
	static <T extends View> T find(View root, Class<T> type)
	{
		if (type.isInstance(root))
		{
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** The shown rows of a list, each by its first text. */
	static String rows(ViewGroup list)
	{
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView text = find(list.getChildAt(i), TextView.class);
			// Rows without any TextView are skipped, and only the child views the list currently
			// has are read, not the whole adapter.
			if (text != null)
			{
				rows.append(rows.length() == 0 ? "" : ", ").append(text.getText());
			}
		}
		return "[" + rows + "]";
	}

	/**
	 * Returns the whole row view, not its label, so callers can find buttons inside it. The first
	 * matching row wins, and on failure the message lists the rows that were shown.
	 */
	static View row(ViewGroup list, String firstText)
	{
		layout();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView text = find(list.getChildAt(i), TextView.class);
			if (text != null && firstText.equals(text.getText().toString()))
			{
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("No row " + firstText + " in " + rows(list));
	}

	static void tap(ExpandableListView list, View row)
	{
		// For an ExpandableListView the position is the flat one, so a group row toggles its group
		// and a child row reaches the child click listener.
		list.performItemClick(row, list.getPositionForView(row), 0);
		layout();
	}

	/** A finger's tap on the view: down, then up, at its middle. */
	static void touch(View view)
	{
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		layout();
	}

	/** Types the answer into the latest dialog's text field and presses its OK button. */
	static void answer(String text)
	{
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		layout();
	}

	static void clickIn(Dialog dialog, int... ids)
	{
		for (int id : ids)
		{
			dialog.findViewById(id).performClick();
		}
		layout();
	}

	/** A drag on the bar: touch, move to the progress, release. */
	static void drag(SeekBar bar, int progress)
	{
		// setProgress alone reports the change as not from the user and sends no tracking calls,
		// so the listener's start and stop calls are made by hand around it.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
		layout();
	}

	static void select(MainActivity activity, int spinner, int position)
	{
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// The looper run lets the spinner's selection callback and the screen's reaction to it
		// happen before the result is checked.
		layout();
	}

	static void menu(MainActivity activity, int item)
	{
		// The shadow clicks the item as if it were chosen from the action bar, so the activity's
		// menu handling runs.
		shadowOf(activity).clickMenuItem(item);
		layout();
	}
}
