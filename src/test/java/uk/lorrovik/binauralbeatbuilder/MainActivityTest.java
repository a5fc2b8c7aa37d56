/*
 * Tests MainActivity's first-run agreement, its menu navigation and its handling of notification
 * intents, reading dialogs through Robolectric's dialog shadows and screens through
 * getCurrentFragment. The agreement test starts three activities in order within one test, so the
 * stored acceptance carries from the second start into the third. latestDialog and title wrap the
 * shadow lookups that those dialog checks use.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.ui.AboutFragment;
import uk.lorrovik.binauralbeatbuilder.ui.BeatPlayerFragment;
import uk.lorrovik.binauralbeatbuilder.ui.LauncherFragment;
import uk.lorrovik.binauralbeatbuilder.ui.MainMenuFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SessionListFragment;
import uk.lorrovik.binauralbeatbuilder.ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	static AlertDialog latestDialog()
	{
		// Returns the most recently shown dialog, so a caller must fetch it right after the click
		// that opens it.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String title(AlertDialog dialog)
	{
		return shadowOf(dialog).getTitle().toString();
	}

	/** Job 1: the agreement gates every start until accepted, then the launcher gives way to the menu. */
	@Test
	public void agreementShowsUntilAcceptedThenLauncherThenMenu()
	{
		MainActivity first = AppDriver.start();
		AlertDialog eula = latestDialog();
		assertTrue(eula.isShowing());
		assertEquals(first.getString(R.string.main_eula_title), title(eula));

		// The neutral button shows the health warning over the agreement; its OK closes it.
		eula.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog warning = latestDialog();
		assertEquals(first.getString(R.string.main_health_warning_title), title(warning));
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(warning.isShowing());
		assertTrue(eula.isShowing());
		// Its "Agreement" button closes it too, back to the one agreement beneath.
		eula.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		warning = latestDialog();
		// The warning's neutral button closes it as OK does; the count over all shown dialogs
		// proves that no second agreement was opened.
		warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		int showing = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			showing += dialog.isShowing() ? 1 : 0;
		}
		assertEquals(1, showing);
		assertTrue(eula.isShowing());

		// Declining finishes the activity but still stores the agreed version key as 0, and the
		// second start below shows the agreement again.
		eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(first.isFinishing());
		SharedPreferences preferences = first.getSharedPreferences(first.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
		String agreed = first.getString(R.string.shared_preferences_EULA_agreed_version);
		assertTrue(preferences.contains(agreed));
		assertEquals(0, preferences.getInt(agreed, -1));

		MainActivity second = AppDriver.start();
		AlertDialog again = latestDialog();
		// The second start builds a new dialog, not the one that was declined.
		assertNotSame(eula, again);
		assertTrue(again.isShowing());
		// The launcher stays behind the agreement until it is accepted.
		assertTrue(second.getCurrentFragment() instanceof LauncherFragment);
		AppDriver.acceptEula(second);
		assertFalse(again.isShowing());
		assertFalse(second.isFinishing());
		AppDriver.showMainMenu();
		assertTrue(second.getCurrentFragment() instanceof MainMenuFragment);
		assertEquals(second.getString(R.string.app_name), second.getSupportActionBar().getTitle());

		MainActivity third = AppDriver.start();
		// The latest dialog is unchanged, so the third start, after the stored acceptance, showed
		// no agreement.
		assertSame(again, latestDialog());
		AppDriver.showMainMenu();
		assertTrue(third.getCurrentFragment() instanceof MainMenuFragment);
	}

	/** Job 1: each menu row opens its screen, and the action bar's up arrow goes back to the menu. */
	@Test
	public void menuRowsOpenTheirScreensAndUpGoesBack()
	{
		MainActivity activity = AppDriver.startAtMenu();
		int[] rows = {R.id.menuBeatPlayerTextView, R.id.menuSessionsTextView, R.id.menuSettingsTextView, R.id.menuAboutTextView};
		Class<?>[] screens = {BeatPlayerFragment.class, SessionListFragment.class, SettingsFragment.class, AboutFragment.class};
		int[] titles = {R.string.beat_player_title, R.string.title_activity_session_list, R.string.settings, R.string.about};
		// Index i pairs a row, its fragment class and its title resource, so the three arrays must
		// stay in the same order.
		for (int i = 0; i < rows.length; i++)
		{
			AppDriver.click(activity, rows[i]);
			assertSame(screens[i], activity.getCurrentFragment().getClass());
			assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());

			// clickMenuItem passes the up arrow's home item to the activity and returns whether
			// the activity handled it.
			assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
			AppDriver.idle();
			assertTrue(activity.getCurrentFragment() instanceof MainMenuFragment);
			assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		}
	}

	/** Job 11: a notification's intent opens the named screen, in a new or a running activity. */
	@Test
	public void notificationIntentOpensItsFragment()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity running = controller.get();
		AppDriver.acceptEula(running);
		AppDriver.showMainMenu();

		// The extra carries the fragment class itself, as a Serializable under this key.
		Intent tap = new Intent(running, MainActivity.class).putExtra("intent_intended_fragment_class", BeatPlayerFragment.class);
		// newIntent hands the intent to the running activity through onNewIntent rather than
		// starting a new one.
		controller.newIntent(tap);
		AppDriver.idle();
		assertTrue(running.getCurrentFragment() instanceof BeatPlayerFragment);

		MainActivity fresh = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		AppDriver.showMainMenu();
		assertTrue(fresh.getCurrentFragment() instanceof BeatPlayerFragment);
		assertEquals(fresh.getString(R.string.beat_player_title), fresh.getSupportActionBar().getTitle());
		// The main menu lies beneath it.
		fresh.onSupportNavigateUp();
		AppDriver.idle();
		assertTrue(fresh.getCurrentFragment() instanceof MainMenuFragment);
	}
}
