/*
 * Robolectric tests that drive MainActivity through its real screens and dialogs: settings boxes
 * and volume bars, the dark theme after a new start, the About rows, the beat player's FAQ links
 * and the store links. Each test starts through AppDriver, clicks views by id, then checks the
 * fragment in the container, the action bar title, the dialogs shown and the intents the activity
 * started. Values stored by one screen are checked by leaving and reopening it, so the assertions
 * read back saved preferences, not old views.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.ui.ChangeLogFragment;
import uk.lorrovik.binauralbeatbuilder.ui.FaqFragment;
import uk.lorrovik.binauralbeatbuilder.ui.FrequencyDialogFragment;
import uk.lorrovik.binauralbeatbuilder.ui.WhyGoProFragment;

@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest
{
	static void up(MainActivity activity)
	{
		// Clicks the action bar's home item, the up arrow that MainActivity answers by popping one
		// screen. The pop is asynchronous, so AppDriver.idle is called before the caller looks at
		// the new screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		AppDriver.idle();
	}

	static CheckBox box(MainActivity activity, int id)
	{
		return (CheckBox) activity.findViewById(id);
	}

	/** Drags a seek bar as a finger does: touch, move, release. */
	static void drag(MainActivity activity, int id, int progress)
	{
		SeekBar bar = (SeekBar) activity.findViewById(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// setProgress reports fromUser as false, so the listeners' drag-step handling skips it;
		// only the explicit onStopTrackingTouch call makes the listener act on and save the new
		// progress.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	static int progress(MainActivity activity, int id)
	{
		return ((SeekBar) activity.findViewById(id)).getProgress();
	}

	static boolean isLightTheme(Context context)
	{
		// The assertion fails when the context's theme does not define isLightTheme; any non-zero
		// data counts as light.
		TypedValue value = new TypedValue();
		assertTrue(context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true));
		return value.data != 0;
	}

	static ExpandableListView faqList(MainActivity activity)
	{
		// Every caller thereby also checks that the FAQ screen is current and that its title
		// shows.
		assertTrue(activity.getCurrentFragment() instanceof FaqFragment);
		assertEquals(activity.getString(R.string.FAQ), activity.getSupportActionBar().getTitle());
		return (ExpandableListView) activity.findViewById(R.id.expandable_faq_list);
	}

	static Intent nextStarted(MainActivity activity)
	{
		// Robolectric removes each intent as it is returned, so the next call gives the following
		// one; every caller here expects an ACTION_VIEW store link.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	/** Job 9: check boxes and volumes are saved and shown again when the screen is opened again. */
	@Test
	public void settingsAreSavedAndReadBack()
	{
		MainActivity activity = AppDriver.startAtMenu();
		AppDriver.click(activity, R.id.menuSettingsTextView);
		// Preferences start empty, so the boxes show their defaults: headphones-only and
		// pause-on-call checked, dark theme unchecked.
		assertTrue(box(activity, R.id.checkBoxHeadphonesOnly).isChecked());
		assertTrue(box(activity, R.id.checkBoxPauseOnCall).isChecked());
		assertFalse(box(activity, R.id.checkBoxDarkTheme).isChecked());
		// With nothing stored, the volumes that the players use.
		assertEquals(50, progress(activity, R.id.seekBar));
		assertEquals(50, progress(activity, R.id.seekBar1));
		// One click flips each box, and the drags save 40 and 70, which the two labels must show
		// at once.
		AppDriver.click(activity, R.id.checkBoxHeadphonesOnly);
		AppDriver.click(activity, R.id.checkBoxPauseOnCall);
		AppDriver.click(activity, R.id.checkBoxDarkTheme);
		drag(activity, R.id.seekBar, 40);
		drag(activity, R.id.seekBar1, 70);
		assertEquals("40", AppDriver.text(activity.findViewById(R.id.textView7)));
		assertEquals("70", AppDriver.text(activity.findViewById(R.id.textView10)));
		// Leaving and reopening builds the settings screen anew, so the checks below can pass only
		// from stored values.
		up(activity);

		AppDriver.click(activity, R.id.menuSettingsTextView);
		assertFalse(box(activity, R.id.checkBoxHeadphonesOnly).isChecked());
		assertFalse(box(activity, R.id.checkBoxPauseOnCall).isChecked());
		assertTrue(box(activity, R.id.checkBoxDarkTheme).isChecked());
		assertEquals(40, progress(activity, R.id.seekBar));
		assertEquals(70, progress(activity, R.id.seekBar1));
		assertEquals("40", AppDriver.text(activity.findViewById(R.id.textView7)));
		assertEquals("70", AppDriver.text(activity.findViewById(R.id.textView10)));
	}

	/** Job 9: dark theme takes effect at the next start, in the activity and in its dialogs. */
	@Test
	public void darkThemeReachesNextStartAndDialogs()
	{
		// Only this first activity stores the dark-theme choice; it keeps its light theme, because
		// the theme is chosen in onCreate.
		MainActivity light = AppDriver.startAtMenu();
		assertTrue(isLightTheme(light));
		AppDriver.click(light, R.id.menuSettingsTextView);
		AppDriver.click(light, R.id.checkBoxDarkTheme);

		// A newly created activity reads the stored choice in onCreate, so it must be dark.
		MainActivity dark = AppDriver.start();
		AppDriver.showMainMenu();
		assertTrue(dark.darkTheme);
		assertFalse(isLightTheme(dark));
		AppDriver.click(dark, R.id.menuBeatPlayerTextView);
		// The beat player's two volume bars show 50, the value used when none is stored.
		assertEquals(50, progress(dark, R.id.seekBarVolume));
		assertEquals(50, progress(dark, R.id.seekBarAmbienceVolume));
		// Clicking the pitch field opens FrequencyDialogFragment; the loop finds it among all the
		// manager's fragments, because a dialog fragment is not in the container.
		AppDriver.click(dark, R.id.editTextPitch);
		FrequencyDialogFragment dialog = null;
		for (Fragment fragment : dark.getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof FrequencyDialogFragment)
			{
				dialog = (FrequencyDialogFragment) fragment;
			}
		}
		assertNotNull(dialog);
		// The style id and the theme resolved in the dialog's own context are both checked, so the
		// dialog really shows dark, not just names the dark style.
		assertEquals(R.style.DialogStyleDark, dialog.getTheme());
		assertFalse(isLightTheme(dialog.getDialog().getContext()));
	}

	/** Job 10: the About rows open FAQ, agreement and change log; its screen view reaches the tracker. */
	@Test
	public void aboutRowsOpenTheirScreens()
	{
		MainActivity activity = AppDriver.startAtMenu();
		AppDriver.click(activity, R.id.menuAboutTextView);
		// Any line logged under the Analytics tag counts if it carries a screenview hit type with
		// the About screen name.
		boolean tracked = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
		{
			tracked |= item.msg.contains("&t=screenview") && item.msg.contains("&cd=About");
		}
		assertTrue(tracked);

		AppDriver.click(activity, R.id.read_faq_textview);
		// Opening the FAQ from About expands group 0, whose child must be the first answer string.
		assertTrue(faqList(activity).isGroupExpanded(0));
		CharSequence answer = activity.getResources().getTextArray(R.array.faq_blurbs)[0];
		assertEquals(answer.toString(), faqList(activity).getExpandableListAdapter().getChild(0, 0).toString());
		up(activity);

		AppDriver.click(activity, R.id.read_eula_textview);
		AlertDialog eula = MainActivityTest.latestDialog();
		assertTrue(eula.isShowing());
		assertEquals(activity.getString(R.string.main_eula_title), MainActivityTest.title(eula));
		// Accepting must close the agreement, which neither back nor an outside tap can do.
		AppDriver.acceptEula(activity);
		assertFalse(eula.isShowing());

		AppDriver.click(activity, R.id.read_changelog_textview);
		assertTrue(activity.getCurrentFragment() instanceof ChangeLogFragment);
		assertEquals(activity.getString(R.string.change_log_title), activity.getSupportActionBar().getTitle());
		ListView list = (ListView) activity.findViewById(R.id.listView);
		String[] headings = activity.getResources().getStringArray(R.array.change_log_headings);
		// One row per heading, newest first: row 0 must show the last entry of the heading, text
		// and date arrays.
		assertEquals(headings.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(headings[headings.length - 1], AppDriver.text(row.findViewById(R.id.text1)));
		String[] logs = activity.getResources().getStringArray(R.array.change_log);
		assertEquals(logs[logs.length - 1], AppDriver.text(row.findViewById(R.id.text2)));
		String[] dates = activity.getResources().getStringArray(R.array.change_log_dates);
		assertEquals(dates[dates.length - 1], AppDriver.text(row.findViewById(R.id.text3)));
	}

	/** Job 10: the beat player's help links open the FAQ at their own item. */
	@Test
	public void helpLinksOpenFaqAtTheirItem()
	{
		MainActivity activity = AppDriver.startAtMenu();
		AppDriver.click(activity, R.id.menuBeatPlayerTextView);
		AppDriver.click(activity, R.id.pitch_help);
		// The pitch link expands group 5 and the diff link group 4, and neither leaves the default
		// group 0 expanded.
		assertTrue(faqList(activity).isGroupExpanded(5));
		assertFalse(faqList(activity).isGroupExpanded(0));
		up(activity);
		AppDriver.click(activity, R.id.diff_help);
		assertTrue(faqList(activity).isGroupExpanded(4));
		assertFalse(faqList(activity).isGroupExpanded(0));
	}

	/**
	 * Job 10: rate asks, then opens the store page of the store that installed the app; so does
	 * Why-go-pro's buy button.
	 */
	@Test
	public void rateAndBuyOpenTheStorePage()
	{
		MainActivity activity = AppDriver.startAtMenu();
		AppDriver.click(activity, R.id.menuAboutTextView);
		AppDriver.click(activity, R.id.rate_textview);
		AlertDialog rate = MainActivityTest.latestDialog();
		assertEquals(activity.getString(R.string.main_rate_title), MainActivityTest.title(rate));
		// Nothing has started before yes is clicked, so the row only asks.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(rate.isShowing());
		// With no recorded installer, isAmazonInstall is false and the Google Play scheme is used.
		assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());

		// Recording the Amazon store as installer switches the next store link to the Amazon
		// scheme, read at click time.
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
		// The row is hidden in this build; its listener still opens the screen.
		AppDriver.click(activity, R.id.read_pro_textview);
		assertSame(WhyGoProFragment.class, activity.getCurrentFragment().getClass());
		assertEquals(activity.getString(R.string.title_frgament_why_go_pro), activity.getSupportActionBar().getTitle());
		AppDriver.click(activity, R.id.imageViewBuyButton);
		assertEquals("amzn://apps/android?p=" + activity.getPackageName(), nextStarted(activity).getDataString());
	}
}
