/*
 * Tests the session player on three levels: the player screen driven through the activity, the
 * SessionPlayer service built directly with Robolectric, and AmbiencePlayer on its own. The
 * service tests write a session with playerFor, which saves it and creates the service. They then
 * read private fields such as keypoints, leftTone and rightTone by reflection to check tones and
 * volumes. Time moves only when the main looper is idled, so idleMillis acts as the clock, and the
 * player's position advances by exactly the idled milliseconds. Each test stops the players it
 * started and destroys its controllers, so no service or posted tick carries over into the next
 * test.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import uk.lorrovik.util.TimeFormatter;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.adapters.BeatSessionAdapter;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.AmbiencePlayer;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;
import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionPlayerFragment;

/** Job 7 (session player) and the rules under it: SessionPlayer's keypoints and seeking. */
@RunWith(RobolectricTestRunner.class)
public class SessionPlayerTest
{
	static void setHeadphonesOnly(Context context, boolean on)
	{
		// commit writes synchronously, so the value is in place before the next step reads it.
		context.getSharedPreferences(context.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE).edit()
				.putBoolean(context.getString(R.string.shared_preferences_headphones_only), on).commit();
	}

	/** From the main menu: Sessions, then a tap on the named preset's row. */
	static void openPreset(MainActivity activity, String name)
	{
		AppDriver.click(activity, R.id.menuSessionsTextView);
		ExpandableListView list = activity.findViewById(R.id.expandable_session_list);
		BeatSessionAdapter adapter = (BeatSessionAdapter) list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
		{
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
			{
				if (adapter.getSession(g, c).name.equals(name))
				{
					// The group is expanded first because a child of a collapsed group has no flat
					// list position.
					list.expandGroup(g);
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// The child view is built fresh by the adapter rather than taken from the
					// screen; the click is given the flat position and the child index as id.
					list.performItemClick(adapter.getChildView(g, c, false, null, list), flat, c);
					AppDriver.idle();
					return;
				}
			}
		}
		throw new AssertionError("no preset " + name);
	}

	/**
	 * Reads a private field by reflection, so renaming the field in SessionPlayer or in its tones
	 * breaks these tests.
	 */
	static Object field(Object owner, String name)
	{
		return ReflectionHelpers.getField(owner, name);
	}

	/** Left tone, right tone and the tones' stage volume. */
	static void assertTones(SessionPlayer player, double left, double right, int volume)
	{
		// The left tone carries the carrier and the right tone the carrier plus the beat, so 200
		// and 204 mean a carrier of 200 Hz with a 4 Hz beat. The volume is read from the right
		// tone only.
		assertEquals(left, (double) field(field(player, "leftTone"), "frequency"), 0.001);
		assertEquals(right, (double) field(field(player, "rightTone"), "frequency"), 0.001);
		assertEquals(volume, (int) field(field(player, "rightTone"), "waveformVolume"));
	}

	static void idleMillis(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A user's drag of a seek bar that ends at this progress. */
	static void drag(MainActivity activity, int id, int progress)
	{
		SeekBar bar = activity.findViewById(id);
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppDriver.idle();
	}

	static int playIcon(MainActivity activity)
	{
		ImageView button = activity.findViewById(R.id.imageViewSessionPlayerPlayPauseButton);
		// Icons are compared by the resource id their drawable was created from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	static Session session(int endingType, BeatSettings... stages)
	{
		Session session = new Session("Test");
		// Any stages the new Session starts with are removed so only the given ones remain. The
		// ending time is fixed at 10 s, which is the fade length in the tests below.
		session.getStages().clear();
		for (BeatSettings stage : stages)
		{
			session.getStages().add(stage);
		}
		session.endingType = endingType;
		session.endingTime = 10;
		return session;
	}

	/** A SessionPlayer service created the way the app makes one: from the saved temp session. */
	static ServiceController<SessionPlayer> playerFor(Session session)
	{
		Context context = RuntimeEnvironment.getApplication();
		// Headphones-only is turned off so playback does not hinge on headset state; the
		// becoming-noisy check turns it back on itself.
		setHeadphonesOnly(context, false);
		Session.saveSession(session, context.getDir("sessions", Context.MODE_PRIVATE).getPath());
		return Robolectric.buildService(SessionPlayer.class).create();
	}

	/** Beat 4 to 10 Hz and carrier 200 to 260 Hz over 60 s (a keypoint each 200 ms), then 30 s held. */
	static Session rampThenHold(int endingType)
	{
		// The stages last 90 s in all, and the ending type decides what comes after them: with
		// ending time 10, a fade lasts 10 s.
		return session(endingType, new BeatSettings(4, 10, 200, 260, 60), new BeatSettings(10, 10, 260, 260, 30));
	}

	static void clickNotification(Service service, int id)
	{
		Notification notification = shadowOf(service).getLastForegroundNotification();
		// The notification's layout is inflated and the button in it clicked the way a user would
		// tap it.
		notification.contentView.apply(service, null).findViewById(id).performClick();
		AppDriver.idle();
	}

	@Test
	public void playerScreenPlaysSeeksSetsVolumesAndEndsWithReplay()
	{
		MainActivity activity = AppDriver.startAtMenu();
		setHeadphonesOnly(activity, false);
		// 300 s from beat 20 Hz at 250 Hz to 5 Hz at 130 Hz, 900 s held, then a 10 s fade.
		openPreset(activity, "20 Minute Meditation");
		assertTrue(activity.getCurrentFragment() instanceof SessionPlayerFragment);
		assertEquals("20 Minute Meditation", AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerSessionName)));

		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		AppDriver.runStartCommands(activity);
		SessionPlayer player = activity.sessionPlayer;
		assertTrue(player.isPlaying());
		assertEquals("20 Minute Meditation", player.getSession().name);
		assertEquals(R.drawable.ic_pause_white_48dp, playIcon(activity));
		// At the start of the preset the carrier is 250 Hz and the beat 20 Hz, giving a right tone
		// of 270 Hz at full volume 100.
		assertTones(player, 250, 270, 100);
		long start = player.getPosition();
		idleMillis(10000);
		// While playing, the position follows the looper's clock exactly.
		assertEquals(start + 10000, player.getPosition());

		// Stage progress 1 seeks to the second stage's start, 300 s in, where the ramp has reached
		// 130 Hz with a 5 Hz beat.
		drag(activity, R.id.seekBarSessionPlayerStage, 1);
		assertEquals(300000, player.getPosition());
		assertTones(player, 130, 135, 100);
		// The time bar's progress is in seconds, so 600 gives 600000 ms. That is still inside the
		// second stage, which runs from 300 s to 1200 s, so the stage bar stays at 1.
		drag(activity, R.id.seekBarSessionPlayerTime, 600);
		assertEquals(600000, player.getPosition());
		assertEquals(1, ((SeekBar) activity.findViewById(R.id.seekBarSessionPlayerStage)).getProgress());

		AppDriver.click(activity, R.id.imageViewSessionPlayerVolumeButton);
		assertTrue(activity.findViewById(R.id.volumeControls).isShown());
		// The beat volume bar sets the tone's playback volume to its progress, and the ambience
		// bar's 80 becomes 0.8.
		drag(activity, R.id.seekBarVolume, 30);
		assertEquals(30, (int) field(field(player, "leftTone"), "playbackVolume"));
		drag(activity, R.id.seekBarAmbienceVolume, 80);
		assertEquals(0.8f, (float) field(player, "ambienceVolume"), 0.0001f);

		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_play_arrow_white_48dp, playIcon(activity));
		long paused = player.getPosition();
		// While paused, the position does not move.
		idleMillis(5000);
		assertEquals(paused, player.getPosition());

		// The second time, the seek starts from the ended session and its play button plays again.
		for (int end = 0; end < 2; end++)
		{
			// 1200 s is where the 10 s fade starts, so 11 s of play runs past the end, and the
			// button then shows replay.
			drag(activity, R.id.seekBarSessionPlayerTime, 1200);
			AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
			assertTrue(player.isPlaying());
			idleMillis(11000);
			assertFalse(player.isPlaying());
			assertEquals(R.drawable.ic_replay_48dp, playIcon(activity));
		}
		// Pressing replay rewinds to 0 and shows the play icon again.
		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		assertEquals(0, player.getPosition());
		assertEquals(R.drawable.ic_play_arrow_white_48dp, playIcon(activity));
		player.stopSafely();
	}

	@Test
	public void closingFromTheNotificationLetsTheNextPlayStartAFreshPlayer()
	{
		MainActivity activity = AppDriver.startAtMenu();
		setHeadphonesOnly(activity, false);
		openPreset(activity, "20 Minute Meditation");
		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		AppDriver.runStartCommands(activity);
		SessionPlayer closed = activity.sessionPlayer;
		// Closing from the notification clears the activity's player reference. The next press of
		// play then starts a new service instance rather than reusing the closed one.
		clickNotification(closed, R.id.notification_close);
		assertNull(activity.sessionPlayer);
		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		AppDriver.runStartCommands(activity);
		assertNotSame(closed, activity.sessionPlayer);
		assertTrue(activity.sessionPlayer.isPlaying());
		activity.sessionPlayer.stopSafely();
	}

	/** Stands in for the system's hold on a started service, which Robolectric's host lacks. */
	static class ServiceHold implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	}

	/**
	 * The session notification's content intent, opened as a new activity after the first has
	 * closed, joins the running session. A phone keeps a started service after its last unbind;
	 * Robolectric destroys the real service then, so the test holds a binding of its own while the
	 * first activity closes.
	 */
	@Test
	public void notificationOpensANewActivityOnTheRunningSession()
	{
		ActivityController<MainActivity> first = BeatPlayerTest.startAtMenu();
		setHeadphonesOnly(first.get(), false);
		openPreset(first.get(), "20 Minute Meditation");
		AppDriver.click(first.get(), R.id.imageViewSessionPlayerPlayPauseButton);
		AppDriver.runStartCommands(first.get());
		SessionPlayer player = first.get().sessionPlayer;
		Context application = first.get().getApplication();
		ServiceHold hold = new ServiceHold();
		application.bindService(new Intent(application, SessionPlayer.class), hold, 0);
		first.pause().stop().destroy();
		idleMillis(10000);

		PendingIntent content = shadowOf(player).getLastForegroundNotification().contentIntent;
		// The second activity is built from the intent saved inside the notification's
		// PendingIntent.
		MainActivity second = Robolectric.buildActivity(MainActivity.class, shadowOf(content).getSavedIntent()).setup().get();
		AppDriver.idle();
		assertTrue(second.getCurrentFragment() instanceof SessionPlayerFragment);
		assertSame(player, second.sessionPlayer);
		long position = player.getPosition();
		// The time label shows the position in whole seconds, truncated by the integer division.
		assertEquals(TimeFormatter.format((int) (position / 1000), false),
				AppDriver.text(second.findViewById(R.id.textViewSessionPlayerTime)));
		assertEquals(R.drawable.ic_pause_white_48dp, playIcon(second));
		// A press in the second activity pauses the same player and leaves its position where it
		// was.
		AppDriver.click(second, R.id.imageViewSessionPlayerPlayPauseButton);
		assertFalse(player.isPlaying());
		assertEquals(position, player.getPosition());
		player.stopSafely();
		application.unbindService(hold);
	}

	/** A second session on the still-bound player counts only its own stages, then shows "End". */
	@Test
	public void aSecondSessionOnTheBoundPlayerCountsOnlyItsOwnStages()
	{
		MainActivity activity = AppDriver.startAtMenu();
		setHeadphonesOnly(activity, false);
		openPreset(activity, "Intro to Meditation");
		AppDriver.click(activity, R.id.imageViewSessionPlayerPlayPauseButton);
		AppDriver.runStartCommands(activity);
		SwitchPlayersTest.backToMenu(activity);
		// 300 s and 900 s stages, then a 10 s fade.
		openPreset(activity, "20 Minute Meditation");
		// Only the second preset's two stages are counted, and stage progress 2 is its ending,
		// shown as End.
		assertEquals("Stage 1 of 2", AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerStage)));
		drag(activity, R.id.seekBarSessionPlayerStage, 1);
		assertEquals("Stage 2 of 2", AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerStage)));
		drag(activity, R.id.seekBarSessionPlayerStage, 2);
		assertEquals(activity.getString(R.string.end), AppDriver.text(activity.findViewById(R.id.textViewSessionPlayerStage)));
		activity.sessionPlayer.stopSafely();
	}

	@Test
	public void tonesRampAlongTheKeypointsAndEndByTheEndingType()
	{
		// The same session runs once for each ending type 0, 1 and 2, each pass on its own
		// service, which is destroyed at the end of the pass.
		for (int ending = 0; ending <= 2; ending++)
		{
			ServiceController<SessionPlayer> controller = playerFor(rampThenHold(ending));
			SessionPlayer player = controller.get();
			assertTones(player, 200, 204, 100);
			player.play();
			idleMillis(30100);
			// At 30.1 s the carrier has climbed 30 Hz to 230 and the beat 3 Hz to 7, giving 237.
			// The keypoint at 30000 ms is the one applied.
			assertTones(player, 230, 237, 100);
			idleMillis(40000);
			// At 70.1 s the hold stage keeps 260 and 270.
			assertTones(player, 260, 270, 100);
			// 5.1 s after the last stage: 0 holds the tones, 1 is halfway through its fade, 2 has stopped.
			idleMillis(24950);
			assertEquals(ending != 2, player.isPlaying());
			assertEquals(ending != 1, player.isFinished());
			assertTones(player, 260, 270, ending == 1 ? 50 : 100);
			// Five more seconds take the run past the fade's 10 s. Type 1 has now stopped itself
			// as type 2 did, type 0 still plays, and every type counts as finished.
			idleMillis(5000);
			assertEquals(ending == 0, player.isPlaying());
			assertTrue(player.isFinished());
			assertEquals(ending != 0, shadowOf(player).isStoppedBySelf());
			player.stopSafely();
			controller.destroy();
		}
	}

	@Test
	public void notificationButtonsHeadphonesAndRingingControlIt()
	{
		ServiceController<SessionPlayer> controller = playerFor(rampThenHold(0));
		SessionPlayer player = controller.get();
		player.play();
		ServiceController<BeatPlayer> beatController = Robolectric.buildService(BeatPlayer.class).create();
		BeatPlayer beat = beatController.get();
		beat.resume();
		// Each player's notification drives that player alone.
		clickNotification(player, R.id.notification_play_pause);
		assertFalse(player.isPlaying());
		assertTrue(beat.playing);
		clickNotification(player, R.id.notification_play_pause);
		assertTrue(player.isPlaying());
		clickNotification(beat, R.id.notification_play_pause);
		assertFalse(beat.playing);
		assertTrue(player.isPlaying());
		beat.stopSafely();
		beatController.destroy();

		TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		// With pause-on-call at its default, a ringing call pauses the player.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		AppDriver.idle();
		assertFalse(player.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// With pause during phone calls unticked, as Settings stores it, ringing leaves it playing.
		player.getSharedPreferences(player.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE).edit()
				.putBoolean(player.getString(R.string.shared_preferences_pause_on_call), false).commit();
		player.play();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		AppDriver.idle();
		assertTrue(player.isPlaying());

		setHeadphonesOnly(player, true);
		// With headphones-only on, the becoming-noisy broadcast pauses playback.
		player.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		AppDriver.idle();
		assertFalse(player.isPlaying());

		setHeadphonesOnly(player, false);
		player.play();
		// Close stops the service itself and removes its foreground notification.
		clickNotification(player, R.id.notification_close);
		assertFalse(player.isPlaying());
		assertTrue(shadowOf(player).isStoppedBySelf());
		assertNull(shadowOf(player).getLastForegroundNotification());
		controller.destroy();
	}

	@Test
	public void keypointsStepByTheSteepestRateWithAFloorAndFollowEachOther()
	{
		// Held 60 s; ramped 60 s (carrier 1 Hz/s: 200 ms steps); 4 to 100 Hz in 1 s (50 ms floor);
		// a zero-length stage; then a 10 s fade (10 volume units/s: 100 ms steps).
		Session session = session(1, new BeatSettings(4, 4, 200, 200, 60), new BeatSettings(4, 10, 200, 260, 60),
				new BeatSettings(4, 100, 200, 200, 1), new BeatSettings(100, 6, 200, 300, 0));
		ServiceController<SessionPlayer> controller = playerFor(session);
		List<?> keypoints = (List<?>) field(controller.get(), "keypoints");
		// The count is 1 for the held stage, 60000 / 200 = 300 for the ramp, 1000 / 50 = 20 for
		// the steep stage, 1 for the zero-length stage and 10000 / 100 = 100 for the fade: 422 in
		// all.
		assertEquals(1 + 300 + 20 + 1 + 100, keypoints.size());
		// Ramp keypoints run from 60000 to 60000 + 299 × 200 = 119800 ms, and the steep stage from
		// 120000 in 50 ms steps to 120950. The zero-length stage and the fade both start at
		// 121000, and the fade's last keypoint is at 121000 + 99 × 100 = 130900.
		long[] times = {0, 60000, 60200, 119800, 120000, 120050, 120950, 121000, 121000, 121100, 130900};
		int[] indexes = {0, 1, 2, 300, 301, 302, 320, 321, 322, 323, 421};
		for (int i = 0; i < times.length; i++)
		{
			assertEquals(times[i], (long) field(keypoints.get(indexes[i]), "startTime"));
		}
		// Keypoint 2 is 0.2 s into the ramp: startFrequency is the carrier, 200.2, and
		// endFrequency adds the beat of 4.02 at that moment.
		assertEquals(200.2, (double) field(keypoints.get(2), "startFrequency"), 0.001);
		assertEquals(204.22, (double) field(keypoints.get(2), "endFrequency"), 0.001);
		// The fade holds the last stage's end tones and lowers the volume.
		assertEquals(306, (double) field(keypoints.get(421), "endFrequency"), 0.001);
		// The fade lowers the volume by one unit per 100 ms step, from 99 at its second keypoint
		// down to 1 at its last.
		assertEquals(99, (int) field(keypoints.get(323), "volume"));
		assertEquals(1, (int) field(keypoints.get(421), "volume"));
		controller.destroy();
	}

	@Test
	public void seekingLandsOnKeypointsAndStages()
	{
		ServiceController<SessionPlayer> controller = playerFor(rampThenHold(2));
		SessionPlayer player = controller.get();
		// Paused, a seek only moves the position; play resumes there however long it waited.
		player.seekToSecond(30);
		idleMillis(5000);
		assertEquals(30000, player.getPosition());
		assertTones(player, 200, 204, 100);
		player.play();
		assertEquals(30000, player.getPosition());
		// The first tick after play applies the keypoint at 30 s.
		AppDriver.idle();
		assertTones(player, 230, 237, 100);

		// A keypoint exactly at the position is applied; between two, the next one is.
		player.seekTo(45000);
		// 45 s is itself a keypoint: carrier 245, beat 4 + 0.1 × 45 = 8.5.
		assertTones(player, 245, 253.5, 100);
		player.seekTo(45100);
		assertEquals(45100, player.getPosition());
		// 45.1 s falls between keypoints, so the one at 45.2 s is applied (carrier 245.2, beat
		// 8.52) while the position stays at 45100.
		assertTones(player, 245.2, 253.72, 100);
		player.seekToStage(1);
		assertEquals(60000, player.getPosition());
		assertTones(player, 260, 270, 100);
		player.seekToStage(0);
		assertEquals(0, player.getPosition());
		assertTones(player, 200, 204, 100);

		// Stage indexes by second, with the ending stage (type 2: no length) counted.
		int[] seconds = {0, 59, 60, 89, 90};
		// The stages cover 0 to 59 s and 60 to 89 s. Second 90 is already past the zero-length
		// ending at index 2, which gives 3.
		int[] stages = {0, 0, 1, 1, 3};
		for (int i = 0; i < seconds.length; i++)
		{
			assertEquals(stages[i], player.stageIndexAt(seconds[i]));
		}
		// Seeking to the very end reaches the last keypoint and ends the session.
		player.seekToSecond(90);
		assertTrue(player.isFinished());
		assertFalse(player.isPlaying());
		player.stopSafely();
		controller.destroy();

		// A seek while playing past the last keypoint applies that keypoint.
		controller = playerFor(rampThenHold(0));
		player = controller.get();
		player.play();
		player.seekToSecond(95);
		assertTones(player, 260, 270, 100);
		assertTrue(player.isFinished());
		assertTrue(player.isPlaying());
		player.stopSafely();
		controller.destroy();
	}

	/** A start command or a new session while playing leaves one clock and one chain of ticks. */
	@Test
	public void startCommandsAndNewSessionsWhilePlayingKeepOneClock()
	{
		ServiceController<SessionPlayer> controller = playerFor(rampThenHold(0));
		SessionPlayer player = controller.get();
		player.play();
		idleMillis(10000);
		// A repeated start command keeps the position instead of restarting it.
		player.onStartCommand(new Intent(), 0, 2);
		assertEquals(10000, player.getPosition());
		idleMillis(10100);
		// At 20.1 s the carrier is 220 and the beat 6.
		assertTones(player, 220, 226, 100);
		// Loading a session restarts the position at 0, so 10.1 s later it reads 10100, with
		// carrier 210 and beat 5.
		player.loadSession(rampThenHold(0));
		idleMillis(10100);
		assertEquals(10100, player.getPosition());
		assertTones(player, 210, 215, 100);
		player.stopSafely();
		controller.destroy();
	}

	/** The ambience starts at the stage's scale and, when changed, unloads the sample that it replaces. */
	@Test
	@Config(shadows = SoundPoolUnloadShadow.class)
	public void ambienceStartsAtTheStageScaleAndUnloadsTheSampleItReplaces()
	{
		AmbiencePlayer ambience = new AmbiencePlayer(RuntimeEnvironment.getApplication());
		SoundPoolUnloadShadow pool = Shadow.extract(field(ambience, "soundPool"));
		// A sample plays at volume times scale: 0.8 × 0.5 = 0.4.
		ambience.setVolume(0.8f);
		ambience.setVolumeScale(0.5f);
		ambience.play();
		int[] noises = {R.raw.white_noise, R.raw.pink_noise, R.raw.brownian_noise};
		for (int noise : noises)
		{
			ambience.setAmbienceResource(noise);
			// Reporting each sample as loaded is what lets its playback begin, and that playback's
			// left volume is then checked.
			pool.notifyResourceLoaded(noise, true);
			assertEquals(0.4f, pool.getResourcePlaybacks(noise).get(0).leftVolume, 0.0001f);
		}
		ambience.release();
		List<Integer> unloaded = pool.unloaded;
		// The last three unloads are the first two samples, each dropped when the next replaced
		// it, and the third, dropped on release, in load order 1, 2, 3.
		assertEquals(Arrays.asList(1, 2, 3), unloaded.subList(unloaded.size() - 3, unloaded.size()));
	}
}
