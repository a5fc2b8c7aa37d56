/*
 * Plays a binaural beat from an Android service: two BinauralAudioTrack objects, one per channel,
 * sound at pitch and at pitch plus beat, while an AmbiencePlayer adds a background sound. onCreate
 * builds the tracks and ambience, loads saved settings, registers listeners for preference
 * changes, call state, notification buttons and headphone removal, and takes a partial wake lock.
 * resume and pause switch the tracks and ambience together, rebuild the foreground notification,
 * tell the attached fragment and send play or pause durations to the analytics tracker. stopSafely
 * silences everything and asks the service to stop; onDestroy undoes the registrations and
 * releases ambience and wake lock.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.Tracker;

import uk.lorrovik.util.PreferenceReader;
import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.ui.BeatPlayerFragment;
import uk.lorrovik.math.ProgressScale;

/**
 * Class responsible for playing binaural beats in the background as a service.
 */
public class BeatPlayer extends Service {

    /**
     * Every startForeground call passes this same id, so each updateNotification replaces the one
     * notification instead of adding another.
     */
    int notificationId = 669;

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    private AmbiencePlayer ambience;
    private final IBinder binder = new PlayerBinder(this);
    /**
     * Static, so these two tracks are shared by every BeatPlayer instance rather than owned by
     * one.
     */
    static BinauralAudioTrack leftPlayer, rightPlayer;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    BroadcastReceiver noisyReceiver, playPauseReceiver;
    /**
     * May be null; resume and pause check it before calling refreshPlayingState.
     */
    BeatPlayerFragment listener;

    /**
     * Wall-clock milliseconds of the last resume and pause; their differences are the durations
     * sent to the tracker, and zero means the event has not happened yet.
     */
    long playStartTime, pauseStartTime;
    Tracker tracker;

    /**
     * pitch drives the left track and pitch plus beat the right, so with the defaults of 200.0 and
     * 15.0 the tracks play 200 Hz and 215 Hz, 15 Hz apart.
     */
    public double pitch, beat;
    public int beatVolume, ambienceType;
    public float ambienceVolume;
    /**
     * Set by startPlayers, pausePlayers and stopPlayers; resume and pause test it, so repeated
     * calls do nothing.
     */
    public boolean playing;
    /**
     * True from onCreate until the player is stopped or destroyed, so other code can check it
     * without binding.
     */
    public static boolean running = false;

    /**
     * Gates every Log.d call in this class.
     */
    boolean debug = false;

    PowerManager.WakeLock wakeLock;

    /**
     * Release resources held by AmbiencePlayer.
     */
    private void releaseAmbience() {
        ambience.release();
    }

    /**
     * Configure AmbiencePlayer to use correct ambient sound file.
     *
     * @param type integer id of ambient sound type.
     */
    void setAmbienceType(int type) {
        int ambienceResourceId = AmbiencePlayer.ambienceResourceFor(type);
        ambience.setAmbienceResource(ambienceResourceId);
    }

    /**
     * Instantiate AmbiencePlayer.
     */
    private void createAmbience() {
        ambience = new AmbiencePlayer(this);
    }

    /**
     * Acquire wake lock to allow CPU to stay on even if screen is off.
     */
    private void acquireWakeLock() {
        // A new lock is only created and acquired when none is held, so repeated calls do not
        // stack acquisitions; a partial lock keeps the CPU running with the screen off.
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BeatPlayerWakeLock");
            wakeLock.acquire();
        }
    }

    /**
     * Release previously acquired wake lock.
     */
    private void releaseWakeLock() {
        // Calling release() on a wake lock that is not held throws, so the call is guarded.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Reset audio track players.
     */
    private void stopPlayers() {

        if (debug) {
            Log.d("BBBBP", "Stopping playback cleanly.");
        }
        // Full teardown, unlike pausePlayers: playback is stopped, the tracks paused and flushed,
        // then both references cleared.
        leftPlayer.stopPlayback();
        rightPlayer.stopPlayback();

        leftPlayer.pause();
        rightPlayer.pause();

        leftPlayer.flush();
        rightPlayer.flush();

        // After this both static tracks are null, so createPlayers must run again before any start
        // or pause touches them.
        leftPlayer = null;
        rightPlayer = null;

        playing = false;
    }

    /**
     * Set class variables to values set previously by the user in SharedPreferences.
     */
    private void loadPreferences() {
        // The same preferences name is used here and when registering and unregistering the
        // listener, so all three work on one store.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        // Defaults apply when nothing is saved yet: 200.0 for pitch, 15.0 for beat and 50 for beat
        // volume.
        pitch = PreferenceReader.getDouble(prefs, getString(R.string.shared_preferences_beat_player_pitch), 200.0);
        beat = PreferenceReader.getDouble(prefs, getString(R.string.shared_preferences_beat_player_beat), 15.0);
        beatVolume = prefs.getInt(getString(R.string.shared_preferences_playback_beat_volume), 50);
        // Stored as a progress value and converted to the float volume that applyPreferences
        // passes to AmbiencePlayer.
        ambienceVolume = ProgressScale.progressToFraction(prefs.getInt(getString(R.string.shared_preferences_playback_ambience_volume), 50));
        // 0 is the ambience type used when none has been saved.
        ambienceType = prefs.getInt(getString(R.string.shared_preferences_ambience_type), 0);
    }

    /**
     * Update AudioTracks and AmbiencePlayer with appropriate settings.
     */
    private void applyPreferences() {
        // Needs createPlayers and createAmbience to have run, because both tracks and ambience are
        // used directly.
        leftPlayer.setFrequency(pitch);
        rightPlayer.setFrequency(pitch + beat);
        leftPlayer.setPlaybackVolume(beatVolume);
        rightPlayer.setPlaybackVolume(beatVolume);
        ambience.setVolume(ambienceVolume);
        setAmbienceType(ambienceType);
        // Calls startForeground, so during onCreate the service already goes to the foreground;
        // playing is still false then, so the notification shows the paused title.
        updateNotification();
    }

    /**
     * Listen for changes to relevant SharedPreferences while the service is running.
     */
    private void registerPrefsListener() {
        // Kept in a field because unregistering must pass the same instance that was registered.
        prefsListener = new PlayerPreferenceListener(this);
        SharedPreferences prefs = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Cancel prefsListener.
     */
    private void unregisterPrefsListener() {
        if (prefsListener != null) {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }

    /**
     * Listen via TelephonyManager for call state changes.
     */
    private void registerPhoneListener() {
        phoneStateListener = new PlayerPhoneListener(this);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE limits the callbacks to call state changes.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Stop listening for calls.
     */
    private void unregisterPhoneListener() {
        if (telephonyManager != null) {
            // LISTEN_NONE stops all callbacks for this listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Listen for input from notification.
     */
    private void registerPlayPauseReceiver() {
        // Both action strings must match the PendingIntents built in updateNotification, which is
        // how the notification's buttons reach PlayPauseReceiver.
        IntentFilter filter = new IntentFilter("uk.example.binauralbeatbuilder.playPause");
        filter.addAction("uk.example.binauralbeatbuilder.stop");
        playPauseReceiver = new PlayPauseReceiver(this);
        registerReceiver(playPauseReceiver, filter);
    }

    /**
     * Stop listening for notification input.
     */
    private void unregisterPlayPauseReceiver() {
        // Not guarded: unregisterReceiver throws for a receiver that is not registered, so this
        // must match the single registration made in onCreate.
        unregisterReceiver(playPauseReceiver);
    }

    /**
     * Stop listening for unplugging of headphones.
     */
    private void unregisterNoisyReceiver() {
        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }
    }

    /**
     * Ask AmbiencePlayer to begin playing ambient tone.
     */
    private void startAmbience() {
        ambience.play();
    }

    /**
     * Ask AmbiencePlayer to stop playing ambient tone.
     */
    private void stopAmbience() {
        ambience.pause();
    }

    /**
     * Construct the AudioTracks used for beat playback.
     */
    public void createPlayers() {
        // One track per channel; applyPreferences then gives them different frequencies.
        leftPlayer = new BinauralAudioTrack();
        leftPlayer.setLeftChannel();
        rightPlayer = new BinauralAudioTrack();
        rightPlayer.setRightChannel();
    }

    /**
     * Update AmbiencePlayer with new volume if different to current setting.
     *
     * @param newVolume new volume of ambient playback.
     */
    public void setAmbienceVolume(float newVolume) {
        // Exact float comparison; an equal value skips the call to AmbiencePlayer.
        if (newVolume != ambienceVolume) {
            ambienceVolume = newVolume;
            ambience.setVolume(newVolume);
        }
    }

    /**
     * Attach fragment to be notified of playback state changes.
     *
     * @param listener BeatPlayerFragment to attach.
     */
    public void setListener(BeatPlayerFragment listener) {
        this.listener = listener;
    }

    /**
     * Ask BeatPlayer to produce new notification and attach updated information.
     */
    public void updateNotification() {
        if (debug) {
            Log.d("BBBBP", "Starting/updating notification.");
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // The button shows the pause icon while playing and the play icon while paused.
        int iconId, playPauseId = R.drawable.ic_pause_blue_48dp;
        String title = "Playing: ";
        if (!playing) {
            title = "Paused: ";
            playPauseId = R.drawable.ic_play_arrow_blue_48dp;
        }
        // With beat 15.0 and pitch 200.0 while playing this gives "Playing: 15.0Hz at 200.0Hz",
        // since doubles concatenate with a decimal point.
        title += beat + "Hz at " + pitch + "Hz";
        iconId = R.drawable.notification_white_24dp;
        notificationBuilder.setSmallIcon(iconId);

        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification);
        notificationView.setTextViewText(R.id.notification_text, title);
        notificationView.setImageViewResource(R.id.notification_play_pause, playPauseId);

        int requestCode = 0;
        // Both PendingIntents share request code 0 but differ in action, so the platform keeps
        // them as two distinct intents and FLAG_UPDATE_CURRENT refreshes each one in place.
        PendingIntent pause = PendingIntent.getBroadcast(this, requestCode, new Intent().setAction("uk.example.binauralbeatbuilder.playPause"), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_play_pause, pause);
        PendingIntent end = PendingIntent.getBroadcast(this, requestCode, new Intent().setAction("uk.example.binauralbeatbuilder.stop"), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_close, end);

        notificationBuilder.setContent(notificationView);
        notificationBuilder.setContentTitle(getString(R.string.app_name));

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The Class object is Serializable, so it can travel as the extra under this key.
        intent.putExtra("intent_intended_fragment_class", BeatPlayerFragment.class);

        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Context.getColor(int) only exists from API 23, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            notificationBuilder.setColor(getColor(R.color.android_blue));
        }
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Ongoing means the user cannot swipe the notification away while the service runs.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setWhen(0L);
        // Re-posting under the same id updates the visible notification and keeps the service in
        // the foreground.
        startForeground(notificationId, notificationBuilder.build());
    }

    /**
     * Stop playback and service.
     */
    public void stopSafely() {
        if (debug) {
            Log.d("BBBBP", "Binaural Beat Player service received safe stop command, stopping.");
        }
        // Audio is silenced and the preference listener removed here; receivers, the phone
        // listener and the wake lock stay until onDestroy.
        stopPlayers();
        stopAmbience();
        unregisterPrefsListener();
        running = false;
        // true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        // For a service that also has bound clients, stopSelf only leads to onDestroy once every
        // client has unbound.
        stopSelf();
    }

    /**
     * Begin playing stereo audio.
     */
    public void startPlayers() {

        if (debug) {
            Log.d("BBBBP", "Attempted to play, " +
                    "left PlayState: " + leftPlayer.getPlayState() +
                    ", right PlayState: " + rightPlayer.getPlayState());
        }

        leftPlayer.startPlayback();
        rightPlayer.startPlayback();

        if (debug) {
            Log.d("BBBBP", "Result: " +
                    "left PlayState: " + leftPlayer.getPlayState() +
                    ", right PlayState: " + rightPlayer.getPlayState());
        }

        playing = true;
    }

    /**
     * Pause playing stereo audio.
     */
    public void pausePlayers() {

        if (debug) {
            Log.d("BBBBP", "Attempted to pause, " +
                    "left PlayState: " + leftPlayer.getPlayState() +
                    ", right PlayState: " + rightPlayer.getPlayState());
        }
        // Only stopPlayback, with no pause, flush or clearing, so the same tracks can be restarted
        // by startPlayers.
        leftPlayer.stopPlayback();
        rightPlayer.stopPlayback();

        if (debug) {
            Log.d("BBBBP", "Result: " +
                    "left PlayState: " + leftPlayer.getPlayState() +
                    ", right PlayState: " + rightPlayer.getPlayState());
        }
        playing = false;
    }

    /**
     * Toggle between pausing and playing audio.
     */
    public void togglePlay() {
        if (debug) {
            Log.d("BBBBP", "play toggle command recieved, toggling.");
        }
        // Goes through pause and resume rather than pausePlayers and startPlayers, so the
        // ambience, notification, listener and analytics follow too.
        if (playing) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * Begin playing stereo audio and notify listeners if needed.
     */
    public void resume() {
        // Does nothing if already playing, so a repeated start request does not restart tracks or
        // send a second timing.
        if (!playing) {
            startPlayers();
            startAmbience();
            updateNotification();
            if (listener != null) {
                listener.refreshPlayingState();
            }
            // If paused at 10,000 ms and resumed at 13,500 ms, a Pause Duration of 3,500 ms is
            // sent; onCreate sets pauseStartTime, so the first resume reports the time since
            // creation.
            playStartTime = System.currentTimeMillis();
            if (pauseStartTime != 0) {
                tracker.send(new com.google.android.gms.analytics.HitBuilders.TimingBuilder().setCategory("Beat Player").setVariable("Pause Duration").setValue(playStartTime - pauseStartTime).build());
            }
        }
    }

    /**
     * Pause playing audio and notify listeners if needed.
     */
    public void pause() {
        // Does nothing if already paused, so togglePlay and the other callers can call it freely.
        if (playing) {
            pausePlayers();
            stopAmbience();
            updateNotification();
            if (listener != null) {
                listener.refreshPlayingState();
            }
            // Mirrors resume: played from 20,000 ms to 26,000 ms sends a Play Duration of 6,000
            // ms; the zero check skips it when no resume has happened.
            pauseStartTime = System.currentTimeMillis();
            if (playStartTime != 0) {
                tracker.send(new com.google.android.gms.analytics.HitBuilders.TimingBuilder().setCategory("Beat Player").setVariable("Play Duration").setValue(pauseStartTime - playStartTime).build());
            }
        }
    }

    /**
     * Subscribe to AudioManager noisy broadcasts.
     */
    public void registerNoisyReceiver() {
        // The platform sends this broadcast when audio is about to move from headphones to the
        // speaker, such as when headphones are unplugged.
        IntentFilter incomingFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyReceiver = new HeadphonesReceiver(this);
        registerReceiver(noisyReceiver, incomingFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (debug) {
            Log.d("BBBBP", "Binding.");
        }
        // Refreshes the foreground notification before handing the client the binder.
        updateNotification();
        return binder;
    }

    @Override
    public void onCreate() {
        if (debug) {
            Log.d("BBBBP", "Creating.");
        }
        // Set first, so the flag is true while the rest of setup runs.
        running = true;
        super.onCreate();
        // Order matters: the tracks and ambience must exist, and the saved values be loaded,
        // before applyPreferences uses them.
        createPlayers();
        createAmbience();
        loadPreferences();
        applyPreferences();
        registerPrefsListener();
        registerPhoneListener();
        registerPlayPauseReceiver();
        registerNoisyReceiver();
        acquireWakeLock();
        // Must be assigned before the first resume or pause, both of which send timings through
        // it.
        tracker = ((BinauralBeatBuilderApplication) getApplication()).getTracker();
        // Baseline for the first Pause Duration, reported when playback first resumes.
        pauseStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (debug) {
            Log.d("BBBBP", "Starting.");
        }
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (debug) {
            Log.d("BBBBP", "Start command.");
        }
        // Every start request resumes playback; the intent is not read, so the null intent the
        // platform passes when it restarts a sticky service is harmless.
        resume();
        // START_STICKY asks the platform to recreate the service and call this again if its
        // process is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (debug) {
            Log.d("BBBBP", "All activities have unbound.");
        }
        updateNotification();
        // Returning true makes the platform call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        if (debug) {
            Log.d("BBBBP", "Rebinding.");
        }

        updateNotification();
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Log.d("BBBBP", "Destroying service.");
        }
        // Each registration made in onCreate is undone here, and the ambience and wake lock are
        // released.
        unregisterPlayPauseReceiver();
        unregisterPhoneListener();
        unregisterPrefsListener();
        unregisterNoisyReceiver();
        releaseAmbience();
        releaseWakeLock();
        running = false;
        super.onDestroy();
    }
}
