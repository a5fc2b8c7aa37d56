/*
 * Hosts every screen as a fragment swapped into one container: a plain launch shows the launcher
 * and posts a delayed switch to the main menu, while an intent naming a fragment class opens that
 * screen over the menu. It also owns the two player services: startBeat or startSession starts and
 * binds one, the connection objects fill beatPlayer or sessionPlayer once binding completes, and
 * connectBeatListener or connectSessionListener hand that player to a screen. Only one player is
 * in use at a time, so starting the other first asks through a dialog whose yes listener stops the
 * old player and calls the start again.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.listeners.BeatPlayerListener;
import uk.lorrovik.binauralbeatbuilder.listeners.SessionPlayerListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;
import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;
import uk.lorrovik.binauralbeatbuilder.ui.LauncherFragment;
import uk.lorrovik.binauralbeatbuilder.ui.MainMenuFragment;

/**
 * The one activity: it holds every screen as a fragment in one container, shows the agreement
 * until it is accepted, and starts and binds the two player services for the screens.
 */
public class MainActivity extends AppCompatActivity
{
	/** The agreement version that must be stored before the agreement stops showing. */
	static final int EULA_VERSION = 13;
	/** Extra of the services' notification intents: the fragment class to show. */
	static final String EXTRA_FRAGMENT = "intent_intended_fragment_class";
	/** How long the launcher screen stays before the main menu replaces it. */
	static final long LAUNCHER_DELAY = 1500;

	/**
	 * Read from preferences in onCreate before the theme is applied; a changed preference takes
	 * effect only when the activity is created again.
	 */
	public boolean darkTheme;
	/**
	 * Set by BeatPlayerConnection; cleared on disconnection, by releaseStoppedPlayers and by
	 * SwitchToSessionListener.
	 */
	public BeatPlayer beatPlayer;
	/**
	 * Set by SessionPlayerConnection; cleared on disconnection, by SessionStopReceiver and by
	 * SwitchToBeatListener. Its being null is the only signal that lets releaseStoppedPlayers
	 * unbind the session service.
	 */
	public SessionPlayer sessionPlayer;

	/**
	 * The one screen listening to each player; a new connect call replaces it, and every
	 * notification checks it for null first.
	 */
	BeatPlayerListener beatListener;
	SessionPlayerListener sessionListener;
	final BeatPlayerConnection beatConnection = new BeatPlayerConnection(this);
	final SessionPlayerConnection sessionConnection = new SessionPlayerConnection(this);
	/**
	 * True only after bindService succeeded and until it is undone, so unbindService is called
	 * only for a connection that is bound.
	 */
	boolean beatBound, sessionBound;
	/**
	 * Created with the activity, so the delayed menu switch runs on the main thread; onDestroy
	 * removes it if still pending so it cannot touch a destroyed activity.
	 */
	final Handler handler = new Handler();
	final ShowMainMenuRunnable showMainMenu = new ShowMainMenuRunnable(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it hears stop broadcasts for
	 * exactly the activity's life.
	 */
	final SessionStopReceiver sessionStopReceiver = new SessionStopReceiver(this);

	/**
	 * AllowExternalAudioListener and SessionHeadphonesReceiver open this same private file by the
	 * same tag, so a flag written there is seen here.
	 */
	SharedPreferences getPreferences()
	{
		return getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme must be set before any view is made.
		darkTheme = getPreferences().getBoolean(getString(R.string.shared_preferences_dark_theme), false);
		setTheme(darkTheme ? R.style.AppTheme_Dark : R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered before any screen is shown, so a session stopped from its notification is
		// noticed even while the launcher is up.
		registerReceiver(sessionStopReceiver, new IntentFilter("uk.lorrovik.binauralbeatbuilder.stopActivity"));
		// On recreation the fragment manager restores the screens itself, so no fragment is added
		// and no launcher delay is posted.
		if (savedInstanceState == null)
		{
			// Notification intents carry a fragment class under EXTRA_FRAGMENT; a plain launch
			// carries none.
			Class<?> intended = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT);
			if (intended == null)
			{
				// The launcher shows now, and showMainMenu replaces it after LAUNCHER_DELAY, 1500
				// ms.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new LauncherFragment()).commit();
				handler.postDelayed(showMainMenu, LAUNCHER_DELAY);
			}
			else
			{
				// The menu goes in first without a back-stack entry, so going back from the
				// intended screen lands on the menu.
				showMainMenu();
				showFragment(intended);
			}
		}
		// Checked on every creation, recreation included: an unset value reads 0, and any stored
		// version other than EULA_VERSION, for example 12, shows the agreement again.
		if (getPreferences().getInt(getString(R.string.shared_preferences_EULA_agreed_version), 0) != EULA_VERSION)
		{
			showEula();
		}
	}

	/**
	 * An intent delivered to the existing activity opens the named screen on the back stack; one
	 * without the extra leaves the current screen.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Class<?> intended = (Class<?>) intent.getSerializableExtra(EXTRA_FRAGMENT);
		if (intended != null)
		{
			showFragment(intended);
		}
	}

	/**
	 * Undoes what onCreate and the start methods set up. A service started with startService keeps
	 * running after it is unbound here, until it is stopped.
	 */
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(showMainMenu);
		unregisterReceiver(sessionStopReceiver);
		if (beatBound)
		{
			unbindService(beatConnection);
		}
		if (sessionBound)
		{
			unbindService(sessionConnection);
		}
		super.onDestroy();
	}

	/** The up arrow that the screens turn on goes back one screen. */
	@Override
	public boolean onSupportNavigateUp()
	{
		// Returning true reports the up event as handled.
		getSupportFragmentManager().popBackStack();
		return true;
	}

	/** Puts the main menu in the container as the first screen, with nothing to go back to. */
	void showMainMenu()
	{
		// Reached from ShowMainMenuRunnable after the launcher delay, and directly from onCreate
		// when an intent names a screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainMenuFragment()).commit();
	}

	public void showFragment(Class<?> fragmentClass)
	{
		showFragmentWithArgs(fragmentClass, null);
	}

	/** Puts a new instance of the fragment, with these arguments, in the container, on the back stack. */
	public void showFragmentWithArgs(Class<?> fragmentClass, Bundle args)
	{
		// Fragment.instantiate builds the fragment by reflection, so the class needs a public
		// no-argument constructor; args may be null.
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
		// The class name names the back-stack entry; onSupportNavigateUp pops one such entry,
		// returning to the screen before.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(fragmentClass.getName()).commit();
	}

	public Fragment getCurrentFragment()
	{
		// commit is asynchronous, so a fragment just shown appears here only after its transaction
		// has run.
		return getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Shows a dialog with these texts, leaving out each that is 0. The caller then gives each
	 * button its listener, which takes the place of the button's own closing of the dialog.
	 */
	AlertDialog showDialog(int title, int message, int positive, int negative, int neutral)
	{
		// The message and the positive button are always set; a null listener still adds the
		// button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(positive, null);
		if (title != 0)
		{
			builder.setTitle(title);
		}
		if (negative != 0)
		{
			builder.setNegativeButton(negative, null);
		}
		if (neutral != 0)
		{
			builder.setNeutralButton(neutral, null);
		}
		AlertDialog dialog = builder.create();
		// The buttons exist only once the dialog is shown, which is why callers get it back
		// already showing before calling getButton.
		dialog.show();
		return dialog;
	}

	/** Shows the agreement; it closes only through its accept or decline button. */
	public void showEula()
	{
		// The neutral button is labelled with the health-warning title and opens that warning on
		// top, leaving the agreement open beneath.
		AlertDialog dialog = showDialog(R.string.main_eula_title, R.string.main_eula_text,
				R.string.main_eula_accept, R.string.main_eula_decline, R.string.main_health_warning_title);
		// Back and outside taps cannot close it, and the replaced button listeners decide which
		// buttons do.
		dialog.setCancelable(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EulaAcceptListener(this, getPreferences(), dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new EulaDeclineListener(this, getPreferences()));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ShowHealthWarningListener(this));
	}

	public void showHealthWarning()
	{
		AlertDialog dialog = showDialog(R.string.main_health_warning_title, R.string.main_health_warning_text,
				R.string.main_ok, 0, R.string.main_eula_title);
		// Both buttons only close this warning; when it was opened from the agreement, the
		// agreement is showing again beneath.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CancelDialogListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new CancelDialogListener(this, dialog));
	}

	/** Asks first, then opens this app's store page. */
	public void showRatingDialog()
	{
		AlertDialog dialog = showDialog(R.string.main_rate_title, R.string.main_rate_text, R.string.main_yes, R.string.main_no, 0);
		// Yes opens the store through RateListener; no only closes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RateListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogListener(this, dialog));
	}

	/** True when Amazon's app store installed this app. */
	public boolean isAmazonInstall()
	{
		// getInstallerPackageName gives null when no store recorded the install; calling equals on
		// the constant keeps that case false instead of throwing.
		return "com.amazon.venezia".equals(getPackageManager().getInstallerPackageName(getPackageName()));
	}

	/**
	 * Opens this app's page in the store that installed it: Amazon's when asked, else Google Play.
	 * The second flag tells a purchase from a rating; both open the same page.
	 */
	public void openPurchasePage(boolean amazon, boolean purchase)
	{
		String page = (amazon ? "amzn://apps/android?p=" : "market://details?id=") + getPackageName();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
	}

	/**
	 * Sends one analytics event, category Purchase and action Conversion, through the
	 * application's tracker.
	 */
	public void trackPurchaseConversion()
	{
		((BinauralBeatBuilderApplication) getApplication()).getTracker().send(
				new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Conversion").build());
	}

	/** False only while headphones are required and neither a wired headset nor A2DP is on. */
	public boolean isOutputAllowed()
	{
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// An unset preference counts as true, so by default the speaker alone gives false, while
		// any wired headset or A2DP route gives true.
		return !getPreferences().getBoolean(getString(R.string.shared_preferences_headphones_only), true)
				|| audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
	}

	public void showExternalAudioDialog()
	{
		AlertDialog dialog = showDialog(R.string.main_external_audio_title, R.string.main_external_audio_text,
				R.string.main_external_audio_allow, R.string.main_cancel, 0);
		// Allow stores the headphones-only preference as false; cancel leaves it and only closes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AllowExternalAudioListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogListener(this, dialog));
	}

	/** Asks whether to stop the player that is in use before the other one starts. */
	void askToStop(int question, boolean stopSession)
	{
		// A title of 0 is left out. stopSession true pairs yes with SwitchToBeatListener, which
		// stops the session; false pairs it with SwitchToSessionListener.
		AlertDialog dialog = showDialog(0, question, R.string.main_yes, R.string.main_no, 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				stopSession ? new SwitchToBeatListener(this, dialog) : new SwitchToSessionListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogListener(this, dialog));
	}

	/** Unbinds a player that has been stopped and tells its listener, so the next start makes a fresh one. */
	void releaseStoppedPlayers()
	{
		// A beatPlayer nulled by a switch, or a service whose static running flag is false, means
		// no beat is playing, so the binding is dropped and beatBound cleared for the next start
		// to bind afresh.
		if (beatBound && (beatPlayer == null || !BeatPlayer.running))
		{
			beatPlayer = null;
			unbindService(beatConnection);
			beatBound = false;
			if (beatListener != null)
			{
				beatListener.onPlayerStopped();
			}
		}
		// The session side has no running flag here; only a null sessionPlayer, set by a switch,
		// SessionStopReceiver or a disconnection, releases it.
		if (sessionBound && sessionPlayer == null)
		{
			unbindService(sessionConnection);
			sessionBound = false;
			if (sessionListener != null)
			{
				sessionListener.onSessionStopped();
			}
		}
	}

	/** Starts and binds the beat player, once the session player, if in use, is stopped. */
	public void startBeat()
	{
		// Runs first, so a player that has stopped on its own no longer blocks this start.
		releaseStoppedPlayers();
		// The yes button of this question nulls sessionPlayer and calls startBeat again, and that
		// second call gets past this check.
		if (sessionPlayer != null)
		{
			askToStop(R.string.main_stop_session_question, true);
			return;
		}
		Intent intent = new Intent(this, BeatPlayer.class);
		// The player arrives later, through BeatPlayerConnection.onServiceConnected, not on return
		// from these calls.
		startService(intent);
		// When bindService returns false, beatBound stays false, so nothing will try to unbind.
		beatBound = bindService(intent, beatConnection, Context.BIND_AUTO_CREATE);
	}

	/** Starts and binds the session player, once the beat player, if in use, is stopped. */
	public void startSession()
	{
		releaseStoppedPlayers();
		// Yes in this question runs SwitchToSessionListener, which stops the beat and calls
		// startSession again.
		if (beatPlayer != null)
		{
			askToStop(R.string.main_stop_beat_question, false);
			return;
		}
		Intent intent = new Intent(this, SessionPlayer.class);
		startService(intent);
		sessionBound = bindService(intent, sessionConnection, Context.BIND_AUTO_CREATE);
	}

	/** The listener gets the beat player now if one is bound or running, else once one is. */
	public void connectBeatListener(BeatPlayerListener listener)
	{
		// Replaces any earlier listener; a screen that connects while the player is bound gets it
		// at once.
		beatListener = listener;
		if (beatPlayer != null)
		{
			listener.onBeatPlayerSet(beatPlayer);
		}
		else if (BeatPlayer.running && !beatBound)
		{
			// Flag 0, unlike BIND_AUTO_CREATE, binds only to a service that already exists, so a
			// recreated activity reattaches to a running beat without creating a player.
			beatBound = bindService(new Intent(this, BeatPlayer.class), beatConnection, 0);
		}
	}

	/** The listener gets the session player now if one is bound or running, else once one is. */
	public void connectSessionListener(SessionPlayerListener listener)
	{
		sessionListener = listener;
		if (sessionPlayer != null)
		{
			listener.onSessionPlayerSet(sessionPlayer);
		}
		else if (SessionPlayer.running && !sessionBound)
		{
			// Same as for beats: reattach to a running session without creating one.
			sessionBound = bindService(new Intent(this, SessionPlayer.class), sessionConnection, 0);
		}
	}
}
