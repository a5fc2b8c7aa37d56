/*
 * Tests the beat player screen and its service end to end by clicking, stepping sliders and typing
 * into MainActivity's own views, then reading back text, slider positions and the service's
 * fields. The static helpers here open the screen, step sliders with arrow keys, fill in the
 * frequency dialog and press the foreground notification's buttons, and BeatRulesTest reuses
 * several of them. The tests that start BeatPlayer keep the ActivityController, so at the end they
 * can stop the player and destroy the activity. The left and right tracks are static fields of
 * BeatPlayer, read through reflection by tone.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.lorrovik.binauralbeatbuilder.AppDriver.click;
import static uk.lorrovik.binauralbeatbuilder.AppDriver.idle;
import static uk.lorrovik.binauralbeatbuilder.AppDriver.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;

/**
 * The beat player screen and its playback, driven through MainActivity's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class BeatPlayerTest
{
	/** AppDriver.startAtMenu, keeping the controller so that a test can end the activity and its binding. */
	static ActivityController<MainActivity> startAtMenu()
	{
		// setup runs create, start, resume and visible, so the agreement dialog is already showing
		// when acceptEula looks for it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.acceptEula(controller.get());
		AppDriver.showMainMenu();
		return controller;
	}

	/** Opens the beat player from the main menu (after going back to it, when asked). */
	static View openBeatPlayer(MainActivity activity, boolean back)
	{
		if (back)
		{
			// Going up first puts the menu back, so the row click below builds a fresh screen that
			// reads the saved values rather than returning the old view.
			activity.onSupportNavigateUp();
			idle();
		}
		click(activity, R.id.menuBeatPlayerTextView);
		// Returns the view of whichever fragment is current after the click, which is the beat
		// player only if the row click replaced the fragment.
		return activity.getCurrentFragment().getView();
	}

	/** Moves a slider one step as its arrow key does, so the change comes from the user. */
	static void step(View screen, int id, int keyCode)
	{
		screen.findViewById(id).onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Lets any work that the slider's listeners posted run before the caller reads the screen
		// or the preferences.
		idle();
	}

	/** Clicks a value box and returns the frequency dialog's view that it opens. */
	static View openDialog(MainActivity activity, int box)
	{
		click(activity, box);
		// Picks the first DialogFragment among the activity's fragments and returns null when the
		// click opened none, so a caller would then fail on the null view.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof DialogFragment)
			{
				return fragment.getView();
			}
		}
		return null;
	}

	/**
	 * Types into the frequency dialog (unless typed is null), picks a band (unless -1), and applies.
	 * Returns the value that the dialog showed when it opened.
	 */
	static String typeValue(MainActivity activity, int box, String typed, int band)
	{
		View dialog = openDialog(activity, box);
		// This is read before any typing, so it records the prefilled value: "205.7" for a pitch
		// box that shows 205.7Hz.
		String shown = text(dialog.findViewById(R.id.editTextFreq));
		if (typed != null)
		{
			((EditText) dialog.findViewById(R.id.editTextFreq)).setText(typed);
		}
		if (band >= 0)
		{
			((Spinner) dialog.findViewById(R.id.spinnerFreq)).setSelection(band);
			// The idle runs any selection callback posted to the main looper before Apply is
			// clicked.
			idle();
		}
		dialog.findViewById(R.id.frequencyDialogApplyButton).performClick();
		idle();
		return shown;
	}

	/**
	 * Shows the player's notification as the system does (its RemoteViews applied to a plain
	 * context), clicks one of its buttons, and returns the notification's text before the click.
	 */
	static String pressNotification(BeatPlayer player, int button)
	{
		// Inflates the RemoteViews against the application with no parent, giving ordinary views
		// whose buttons run their set click actions back into the service.
		View notification = shadowOf(player).getLastForegroundNotification().contentView.apply(player.getApplication(), null);
		notification.findViewById(button).performClick();
		idle();
		// Reads the text from the views inflated before the click, which is why it reports the
		// state before the press; the next call inflates the newer notification.
		return text(notification.findViewById(R.id.notification_text));
	}

	static int progress(View screen, int id)
	{
		return ((SeekBar) screen.findViewById(id)).getProgress();
	}

	/** The frequency of BeatPlayer's left or right track. */
	static double tone(String track)
	{
		Object player = ReflectionHelpers.getStaticField(BeatPlayer.class, track);
		return (Double) ReflectionHelpers.getField(player, "frequency");
	}

	/** Job 2: pitch, beat, volumes and ambience set on the screen are saved and shown on return. */
	@Test
	public void screenSavesAndShowsAgain()
	{
		MainActivity activity = AppDriver.startAtMenu();
		View screen = openBeatPlayer(activity, false);
		assertEquals("200.0Hz", text(screen.findViewById(R.id.editTextPitch)));
		assertEquals("15.0Hz", text(screen.findViewById(R.id.editTextBeat)));
		step(screen, R.id.seekBarPitch, KeyEvent.KEYCODE_DPAD_RIGHT);
		step(screen, R.id.seekBarBeat, KeyEvent.KEYCODE_DPAD_LEFT);
		screen = openBeatPlayer(activity, true);
		// One right step takes pitch to 205.7Hz at progress 53, and one left step takes beat to
		// 14.7Hz at 49; both survive reopening the screen.
		assertEquals("205.7Hz", text(screen.findViewById(R.id.editTextPitch)));
		assertEquals("14.7Hz", text(screen.findViewById(R.id.editTextBeat)));
		assertEquals(53, progress(screen, R.id.seekBarPitch));
		assertEquals(49, progress(screen, R.id.seekBarBeat));

		// The returned prefill confirms that the dialog opened at 205.7 before 432 was applied.
		assertEquals("205.7", typeValue(activity, R.id.editTextPitch, "432", -1));
		// Nothing is typed, so choosing band 1 alone sets the beat; the check further down shows
		// that it lands on 5.0Hz.
		assertEquals("14.7", typeValue(activity, R.id.editTextBeat, null, 1));
		click(activity, R.id.buttonVolume);
		// The volume controls appear only through their button, and the slider is stepped once
		// they are visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.volumeControls).getVisibility());
		step(screen, R.id.seekBarVolume, KeyEvent.KEYCODE_DPAD_RIGHT);
		click(activity, R.id.buttonAmbience);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ambienceControls).getVisibility());
		((Spinner) screen.findViewById(R.id.ambienceSpinner)).setSelection(2);
		idle();
		step(screen, R.id.seekBarAmbienceVolume, KeyEvent.KEYCODE_DPAD_LEFT);

		// The screen is rebuilt again, so every assertion below reads values back from storage
		// rather than from the views that were changed.
		screen = openBeatPlayer(activity, true);
		assertEquals("432.0Hz", text(screen.findViewById(R.id.editTextPitch)));
		assertEquals("5.0Hz", text(screen.findViewById(R.id.editTextBeat)));
		assertEquals(51, progress(screen, R.id.seekBarVolume));
		assertEquals(2, ((Spinner) screen.findViewById(R.id.ambienceSpinner)).getSelectedItemPosition());
		assertEquals(49, progress(screen, R.id.seekBarAmbienceVolume));
	}

	/** Job 3: with headphones-only off, play starts the service; pause, preferences, notification, calls. */
	@Test
	public void playbackFollowsControls()
	{
		ActivityController<MainActivity> controller = startAtMenu();
		MainActivity activity = controller.get();
		click(activity, R.id.menuSettingsTextView);
		// Headphones-only starts ticked, as headphonesOnlyGate relies on, so this click turns it
		// off and play needs no headset.
		click(activity, R.id.checkBoxHeadphonesOnly);
		View screen = openBeatPlayer(activity, true);
		click(activity, R.id.buttonPlay);
		// Play only requests the services; their start commands run here, and only after that does
		// the player report playing.
		AppDriver.runStartCommands(activity);
		BeatPlayer player = activity.beatPlayer;
		assertTrue(player.playing);
		assertEquals(200.0, tone("leftPlayer"), 0);
		// The right track plays pitch plus beat: 200 + 15 = 215.
		assertEquals(215.0, tone("rightPlayer"), 0);

		click(activity, R.id.buttonPlay);
		assertFalse(player.playing);
		click(activity, R.id.buttonPlay);
		assertTrue(player.playing);

		// Changes on the screen reach the running player through its preference listener.
		step(screen, R.id.seekBarPitch, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(205.7, tone("leftPlayer"), 0);
		// Only pitch moved: 205.7 + 15 = 220.7 on the right.
		assertEquals(220.7, tone("rightPlayer"), 0);
		click(activity, R.id.buttonAmbience);
		((Spinner) screen.findViewById(R.id.ambienceSpinner)).setSelection(3);
		idle();
		// The running player takes the spinner index 3 as its ambience type without restarting.
		assertEquals(3, player.ambienceType);

		// The notification's play/pause button toggles it; with headphones-only off, unplugging does not pause.
		assertTrue(pressNotification(player, R.id.notification_play_pause).startsWith("Playing: "));
		assertFalse(player.playing);
		// The second press's earlier text names the beat first, then the pitch.
		assertEquals("Paused: 15.0Hz at 205.7Hz", pressNotification(player, R.id.notification_play_pause));
		assertTrue(player.playing);
		// With headphones-only off, the noisy broadcast leaves playback running.
		activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertTrue(player.playing);

		// A ringing phone pauses it, unless pause during phone calls is unticked in Settings.
		TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow TelephonyManager tells its registered listeners of the new state, and that is
		// how the player sees the ringing phone.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertFalse(player.playing);
		click(activity, R.id.buttonPlay);
		assertTrue(player.playing);
		// Returning to idle before unticking makes the next RINGING a fresh change of state for
		// the listener.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		activity.onSupportNavigateUp();
		idle();
		click(activity, R.id.menuSettingsTextView);
		// This click unticks pause during phone calls, so the ringing that follows must leave
		// playback alone.
		click(activity, R.id.checkBoxPauseOnCall);
		screen = openBeatPlayer(activity, true);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertTrue(player.playing);

		// The notification's close button stops it.
		pressNotification(player, R.id.notification_close);
		assertFalse(player.playing);
		assertNull(ReflectionHelpers.getStaticField(BeatPlayer.class, "leftPlayer"));
		assertTrue(shadowOf(player).isStoppedBySelf());
		assertTrue(shadowOf(player).isForegroundStopped());

		// The sliders still save what they show; play then starts a fresh player at those values.
		step(screen, R.id.seekBarPitch, KeyEvent.KEYCODE_DPAD_RIGHT);
		// From 205.7Hz pitch and 15.0Hz beat, one step each gives 210.1Hz and 15.5Hz, and the
		// volume step gives 51.
		step(screen, R.id.seekBarBeat, KeyEvent.KEYCODE_DPAD_RIGHT);
		click(activity, R.id.buttonVolume);
		step(screen, R.id.seekBarVolume, KeyEvent.KEYCODE_DPAD_RIGHT);
		click(activity, R.id.buttonPlay);
		AppDriver.runStartCommands(activity);
		// The old service stopped itself, so this play creates and starts a new instance.
		assertTrue(activity.beatPlayer != player && activity.beatPlayer.playing);
		assertEquals("210.1Hz", text(screen.findViewById(R.id.editTextPitch)));
		assertEquals("15.5Hz", text(screen.findViewById(R.id.editTextBeat)));
		assertEquals(210.1, tone("leftPlayer"), 1e-9);
		// 210.1 + 15.5 = 225.6; the tolerance allows for the sum of two stored doubles not being
		// exact.
		assertEquals(225.6, tone("rightPlayer"), 1e-9);
		assertEquals(51, activity.beatPlayer.beatVolume);
		// Stopping the player and destroying the activity keeps playback and the binding from
		// outlasting this test.
		activity.beatPlayer.stopSafely();
		controller.destroy();
		idle();
	}

	/** Job 4: with headphones-only on, play needs a headset; unplugging it pauses; the dialog's button lifts the rule. */
	@Test
	public void headphonesOnlyGate()
	{
		ActivityController<MainActivity> controller = startAtMenu();
		MainActivity activity = controller.get();
		// Settings are left untouched, so headphones-only is on for this test.
		openBeatPlayer(activity, false);
		click(activity, R.id.buttonPlay);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.main_external_audio_title), shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		// Instead of starting anything, play shows the external audio dialog: no start request is
		// recorded and no player is bound.
		assertNull(activity.beatPlayer);
		// The negative button only dismisses the dialog; the headset rule still holds below.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The shadow AudioManager now reports a wired headset, which satisfies the rule.
		audio.setWiredHeadsetOn(true);
		click(activity, R.id.buttonPlay);
		AppDriver.runStartCommands(activity);
		BeatPlayer player = activity.beatPlayer;
		assertTrue(player.playing);
		audio.setWiredHeadsetOn(false);
		// Unplugging means the headset goes off and then the noisy broadcast comes; with the rule
		// on, this pauses playback.
		activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertFalse(player.playing);

		// Without a headset, play shows the dialog again and leaves the player paused.
		click(activity, R.id.buttonPlay);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(player.playing);
		// The positive button lifts the rule, so the next play resumes the same bound player
		// without a new start command.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		click(activity, R.id.buttonPlay);
		assertTrue(player.playing);
		player.stopSafely();
		controller.destroy();
		idle();
	}
}
