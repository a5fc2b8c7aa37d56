/*
 * Checks that starting one player while the other plays asks first, and that yes swaps them. The
 * beat player is started from its screen. Back on the menu, a preset session is played and the
 * question answered yes. The test then asserts that the session plays, that the beat player
 * stopped itself, and that the listener held earlier lost its reference to the beat player. The
 * same steps run in reverse. Each listener is read by reflection before the switch, so the same
 * object can be checked after it.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;
import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;

/** Job 8: starting one player while the other is in use asks first, and yes stops the other. */
@RunWith(RobolectricTestRunner.class)
public class SwitchPlayersTest
{
	/** Presses play on the current screen, answers yes to the question, and runs the started service. */
	static void playAndAnswerYes(MainActivity activity, int playButton)
	{
		// Clears earlier dialogs so that getLatestDialog returns the question raised by this
		// click.
		ShadowAlertDialog.reset();
		AppDriver.click(activity, playButton);
		AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(question.isShowing());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The player's service starts only after yes is pressed, so its start command must run
		// before anything is checked.
		AppDriver.runStartCommands(activity);
		assertFalse(question.isShowing());
	}

	static void backToMenu(MainActivity activity)
	{
		// Goes up one screen at a time and idles after each step so the fragment transaction
		// completes and the back-stack count drops before it is read again.
		while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			activity.onSupportNavigateUp();
			AppDriver.idle();
		}
	}

	@Test
	public void startingOnePlayerWhileTheOtherPlaysAsksAndSwitches()
	{
		MainActivity activity = AppDriver.startAtMenu();
		SessionPlayerTest.setHeadphonesOnly(activity, false);
		AppDriver.click(activity, R.id.menuBeatPlayerTextView);
		AppDriver.click(activity, R.id.buttonPlay);
		AppDriver.runStartCommands(activity);
		BeatPlayer beat = activity.beatPlayer;
		assertTrue(beat.playing);

		backToMenu(activity);
		SessionPlayerTest.openPreset(activity, "Intro to Meditation");
		Object beatListener = SessionPlayerTest.field(activity, "beatListener");
		playAndAnswerYes(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		SessionPlayer session = activity.sessionPlayer;
		assertTrue(session.isPlaying());
		assertFalse(beat.playing);
		// isStoppedBySelf is true once the service has called stopSelf.
		assertTrue(shadowOf(beat).isStoppedBySelf());
		assertNull(SessionPlayerTest.field(beatListener, "beatPlayer"));

		backToMenu(activity);
		AppDriver.click(activity, R.id.menuBeatPlayerTextView);
		Object sessionListener = SessionPlayerTest.field(activity, "sessionListener");
		playAndAnswerYes(activity, R.id.buttonPlay);
		// Answering yes from the beat screen makes a new BeatPlayer rather than restarting the one
		// stopped earlier.
		assertNotSame(beat, activity.beatPlayer);
		assertTrue(activity.beatPlayer.playing);
		assertFalse(session.isPlaying());
		assertTrue(shadowOf(session).isStoppedBySelf());
		assertNull(SessionPlayerTest.field(sessionListener, "sessionPlayer"));
		// Stops the beat player that is still playing when the test ends.
		activity.beatPlayer.stopSafely();
	}
}
