/*
 * Helpers that the Robolectric tests share to drive MainActivity from launch, through its dialogs,
 * to its screens. Most steps end by running the paused main looper idle, so that posted work such
 * as fragment changes and dialog dismissals is finished before the caller asserts. startAtMenu
 * chains start, acceptEula and showMainMenu in that order, because the agreement shows first and
 * the menu replaces the launcher only after clock time passes on the main looper.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;

/**
 * Drives MainActivity as a person does: starts it, answers its dialogs and clicks its views.
 */
public class AppDriver
{
	public static MainActivity start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Accepts the agreement through its own button. */
	public static void acceptEula(MainActivity activity)
	{
		// Takes whichever dialog was shown last, so this must run while the agreement is still the
		// newest dialog.
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Lets the launcher screen give way to the main menu. */
	public static void showMainMenu()
	{
		// Moves the main looper's clock forward two seconds and runs the delayed tasks that fall
		// due by then; idle alone runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Starts the app, accepts the agreement and waits for the main menu. */
	public static MainActivity startAtMenu()
	{
		MainActivity activity = start();
		acceptEula(activity);
		showMainMenu();
		return activity;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(MainActivity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Plays the host's part for the services that the app started: Robolectric binds the real
	 * services (robolectric.bindRealServices), and this runs each started one's start command once.
	 */
	public static void runStartCommands(MainActivity activity)
	{
		idle();
		Set<String> started = new HashSet<>();
		Intent intent;
		// Drains the recorded start requests one by one, so none of them is left for a later call.
		while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null)
		{
			String name = intent.getComponent().getClassName();
			// The set limits each service class to one onStartCommand, even when play was pressed
			// more than once.
			if (started.add(name))
			{
				// Any class other than BeatPlayer is taken to be the session player, and the
				// activity's field must already hold the bound instance, which the idle above
				// gives the binding time to provide.
				Service service = name.equals(BeatPlayer.class.getName()) ? activity.beatPlayer : activity.sessionPlayer;
				service.onStartCommand(intent, 0, 1);
			}
		}
		idle();
	}

	public static String text(View view)
	{
		return ((TextView) view).getText().toString();
	}
}
