/*
 * Runs a session as a foreground service. loadSession turns the session's stages into a
 * time-ordered list of keypoints. While playing, a Handler posts tickRunnable for each keypoint's
 * start time, and advanceKeypoint applies that keypoint's left and right frequencies to the two
 * BinauralAudioTrack tones and its volume to the tones and the ambience. The position is
 * elapsedRealtime minus startOffset, and each resume shifts startOffset by the paused span so
 * pauses are not counted. onCreate builds the tones and ambience and registers the preference,
 * call, control and noisy listeners, which onDestroy removes; a set SessionPlayerFragment is
 * refreshed after state changes.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionPlayerFragment;
import uk.lorrovik.math.ProgressScale;

public class SessionPlayer extends Service {
    BroadcastReceiver noisyReceiver;
    PowerManager.WakeLock wakeLock;
    private SessionPlayerFragment sessionFragment;
    private AmbiencePlayer ambience;
    /**
     * Set once the last keypoint has been applied. While it is set, play schedules no tick; seekTo
     * and loadSession clear it.
     */
    boolean finished;
    BinauralAudioTrack leftTone;
    BinauralAudioTrack rightTone;
    public Session session;
    /**
     * Keypoints of all stages, in stage order and in rising time within each stage. keypointIndex
     * is the last one applied, or -1 before the first.
     */
    ArrayList<ToneSegment> keypoints;
    /**
     * Milliseconds since the session start, refreshed only by updatePosition and seekTo.
     */
    long position;
    /**
     * Clock time of the latest pause; while paused, the position stays at pauseStart minus
     * startOffset.
     */
    long pauseStart;
    /**
     * Clock origin: while playing, position is elapsedRealtime minus startOffset, and each resume
     * moves it forward by the paused span.
     */
    long startOffset;
    long pauseDuration;
    int keypointIndex;
    TelephonyManager telephonyManager;
    /**
     * Read in loadPreferences and pushed to the tones and ambience by applyVolumes.
     */
    int beatVolume;
    float ambienceVolume;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    PhoneStateListener phoneListener;
    BroadcastReceiver controlReceiver;

    boolean debug = true;
    SessionBinder binder = new SessionBinder(this);
    boolean playing = false;
    /**
     * True from onCreate until the player is stopped or destroyed, so other code can check it
     * without binding.
     */
    public static boolean running = false;

    final Handler handler = new Handler();

    boolean seeking = false;

    /**
     * Posted on handler for the next keypoint's start time; pause, seekTo, loadSession and
     * onDestroy remove any pending post.
     */
    Runnable tickRunnable = new SessionTask(this);

    /**
     * Step sizes per update. The interval is chosen so the fastest-changing value moves about its
     * step between keypoints (carrier 0.2, beat 0.1, volume 1), unless minimumStepMs is larger.
     */
    double pitchStepFactor = 0.2;
    double beatStepFactor = 0.1;
    int ambienceStepFactor = 1;
    int minimumStepMs = 50;

    /**
     * A partial wake lock keeps the CPU running while the screen is off; a new lock is made only
     * when none is held.
     */
    private void acquireWakeLock() {
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BeatPlayerWakeLock");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * After both tracks are stopped, paused and flushed, the tone fields become null, which
     * onDestroy's null checks allow for.
     */
    private void stopPlayback() {
        if(debug) Log.d("BBBBP", "Stopping playback cleanly.");
            leftTone.stopPlayback();
            rightTone.stopPlayback();
        leftTone.pause();
        rightTone.pause();
        leftTone.flush();
        rightTone.flush();
        leftTone = null;
        rightTone = null;
        playing = false;
    }

    private void createAmbience() {
        ambience = new AmbiencePlayer(this);
    }

    private void startAmbience() {
        ambience.play();
    }

    private void stopAmbience() {
        ambience.pause();
    }

    private void releaseAmbience() {
        ambience.release();
    }

    /**
     * Returns a point at start carrying the stage's start values, then one point every
     * updateInterval ms while the offset stays below the stage length. Each value moves linearly:
     * its per-second rate times offset/1000, plus its start value.
     */
    private ArrayList<ToneSegment> buildStageKeypoints(BeatSettings settings, long start) {
        ArrayList<ToneSegment> keypoints = new ArrayList<>();

        double startCarrier = settings.getStartCarrier();
        double startFrequency = settings.getStartFrequency();
        int startVolume = settings.getStartVolume();

        int length = settings.getDurationMillis();

        ToneSegment startPoint = new ToneSegment(this, start, startCarrier, startFrequency);
        keypoints.add(startPoint);

        // Step length for each changing value; the smallest one (but at least minimumStepMs) is used.
        double frequencyRate = settings.getFrequencyRate();
        int frequencyInterval;
        // A value that does not change never forces an update, so its interval is the whole stage.
        if(frequencyRate == 0){
            frequencyInterval = length;
        } else{
            // This is the time for the beat to move by beatStepFactor: a rate of 0.5 per second
            // gives 0.1 * 1000 / 0.5 = 200 ms. abs keeps the interval positive for falling rates.
            frequencyInterval = (int) (beatStepFactor * 1000 / Math.abs(frequencyRate));
        }

        double carrierRate = settings.getCarrierRate();
        int pitchInterval;
        if(carrierRate == 0){
            pitchInterval = length;
        } else{
            pitchInterval = (int) (pitchStepFactor * 1000/Math.abs(carrierRate));
        }

        double volumeRate = settings.getVolumeRate();
        int volumeInterval;
        if(volumeRate == 0d){
            volumeInterval = length;
        } else{
            volumeInterval = (int) (ambienceStepFactor * 1000/Math.abs(volumeRate));
        }

        int updateInterval = frequencyInterval;
        if(updateInterval > pitchInterval){
            updateInterval = pitchInterval;
        }
        if(updateInterval > volumeInterval){
            updateInterval = volumeInterval;
        }
        // The floor also keeps the loop advancing when a steep rate truncates the interval to 0,
        // or when the stage length is 0.
        if(updateInterval < minimumStepMs){
            updateInterval = minimumStepMs;
        }

        // Offsets are relative to the stage start.
        long offset = updateInterval;
        // Example: intervals of 200 ms, 100 ms and the whole stage give a 100 ms step. A 1000 ms
        // stage then gets points at offsets 100 to 900, and a carrier rate of 2 gives start + 0.2
        // at offset 100. No point is made at the stage end; the next stage's start point sits at
        // that time.
        while (offset<length) {
            double carrier;
            if(carrierRate == 0){
                carrier = startCarrier;
            } else{
                carrier = offset * carrierRate / 1000 + startCarrier;
            }
            double frequency;
            if(frequencyRate == 0){
                frequency = startFrequency;
            } else{
                frequency = offset * frequencyRate / 1000 + startFrequency;
            }
            int volume;
            if(volumeRate == 0){
                volume = startVolume;
            } else{
                // The cast truncates the change toward zero, so 1.5 becomes 1 and -1.5 becomes -1.
                volume = (int)(offset * volumeRate / 1000) + startVolume;
            }
            keypoints.add(new ToneSegment(this, start + offset, carrier, frequency, volume));
            offset += updateInterval;
        }

        return keypoints;
    }

    private void setToneFrequencies(double pitchLeft, double pitchRight) {
        leftTone.setFrequency(pitchLeft);
        rightTone.setFrequency(pitchRight);
    }

    /**
     * Each stage starts at the summed durations of the stages before it, so stages of 60000 and
     * 30000 ms start at 0 and 60000.
     */
    private ArrayList<ToneSegment> buildKeypoints(Session session) {
        ArrayList<ToneSegment> keypoints = new ArrayList<>();

        ArrayList<BeatSettings> stages = session.getStages();

        long start = 0;
        for(int i=0; i<stages.size(); i++) {
            BeatSettings stageBS = stages.get(i);
            ArrayList<ToneSegment> stageKeypoints = buildStageKeypoints(stageBS, start);
            start += stageBS.getDurationMillis();
            keypoints.addAll(stageKeypoints);
        }

        return keypoints;
    }

    /**
     * The left tone takes the keypoint's startFrequency and the right tone its endFrequency.
     */
    private void applyKeypointTones(ToneSegment keypoint) {
        setToneFrequencies(keypoint.startFrequency, keypoint.endFrequency);
    }

    /**
     * Type 0 and unknown types map to resource 0, under which AmbiencePlayer loads nothing.
     */
    private void setAmbienceType(int type) {
        int ambienceResource = AmbiencePlayer.ambienceResourceFor(type);
        ambience.setAmbienceResource(ambienceResource);
    }

    /**
     * Needs the tones and ambience to exist, which is why onCreate calls it after createTones and
     * createAmbience.
     */
    final void applyVolumes() {
        leftTone.setPlaybackVolume(beatVolume);
        rightTone.setPlaybackVolume(beatVolume);
        setAmbienceVolume(ambienceVolume);
    }

    final void togglePlayback(){
        if(playing){
            pause();
        } else{
            play();
        }
    }

    /**
     * While paused, the position is frozen at the moment of the pause.
     */
    private void updatePosition(){
        if(playing){
            position = SystemClock.elapsedRealtime() - startOffset;
        } else{
            position = pauseStart - startOffset;
        }
    }

    /**
     * The fragment is refreshed only while it is added to its activity.
     */
    private void updateFragment(){
        if(debug) Log.d("BBBSP", "Attempting to update session player fragment. Session player fragment is " + (sessionFragment==null ? "NOT" : "") + " present.");
        if(sessionFragment != null && sessionFragment.isAdded()){
            sessionFragment.updateControls();
        }
    }

    /**
     * Moves the clock origin past the pause. Paused at 10000 and resumed at 13000, startOffset
     * grows by 3000, so the position leaves out those 3 seconds.
     */
    private void accumulatePauseTime() {
        pauseDuration = SystemClock.elapsedRealtime() - pauseStart;
        startOffset += pauseDuration;
    }

    private void markPauseStart() {
        pauseStart = SystemClock.elapsedRealtime();
    }

    /**
     * Requires keypointIndex + 1 to be a valid index. Applies the next keypoint, then schedules
     * the tick for the one after it relative to the current position. After the last keypoint it
     * marks the session finished, and ends the session only when endingType is nonzero.
     */
    final void advanceKeypoint() {
        keypointIndex++;
        applyKeypointTones(keypoints.get(keypointIndex));
        applyKeypointVolume(keypoints.get(keypointIndex));
        final int nextIndex = keypointIndex + 1;
        updatePosition();
        if (nextIndex < keypoints.size()) {
            // Example: a next keypoint at 1200 ms and a position of 1150 give a 50 ms delay.
            long postDelay = keypoints.get(nextIndex).startTime - position;
            handler.postDelayed(tickRunnable, postDelay);
        } else {
            finished = true;
            if(session.endingType != 0) {
                finishSession();
            }
        }
    }

    /**
     * Pauses and refreshes the fragment; the service stops itself only when no fragment has been
     * set.
     */
    private void finishSession() {
        if(debug) Log.d("BBBSP", "Session finished, ending and " + (sessionFragment==null ? "destroying" : "resetting") + ".");
        pause();
        updateFragment();
        if(sessionFragment==null){
            stopSelf();
        }
    }

    /**
     * SharedPreferences holds its listeners weakly, so the prefListener field keeps this one
     * reachable.
     */
    private void registerPreferenceListener() {
        prefListener = new PreferenceChangeListener(this);
        SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(prefListener);
    }

    private void unregisterPreferenceListener(){
        if(prefListener!= null) {
            SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
            preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    private void createTones() {
        leftTone = new BinauralAudioTrack();
        leftTone.setLeftChannel();
        rightTone = new BinauralAudioTrack();
        rightTone.setRightChannel();
    }

    private void registerPhoneListener() {
        phoneListener = new CallStateListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Skipped when registerPhoneListener never ran.
     */
    private void unregisterPhoneListener() {
        if(telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * The notification's play/pause and close buttons broadcast these same two actions.
     */
    private void registerControlReceiver() {
        IntentFilter i = new IntentFilter("com.example.binauralbeatbuilder.playPause");
        i.addAction("com.example.binauralbeatbuilder.stop");
        controlReceiver = new ControlReceiver(this);
        registerReceiver(controlReceiver, i);
    }

    private void unregisterControlReceiver() {
        unregisterReceiver(controlReceiver);
    }

    private void unregisterNoisyReceiver(){
        if(noisyReceiver != null){
            unregisterReceiver(noisyReceiver);
        }
    }

    /**
     * START_STICKY has the system recreate the service after it is killed. A start command
     * resumes playback unless it is already playing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!playing) {
            play();
        }
        return START_STICKY;
    }

    /**
     * Plays only if headphones are not required (the setting defaults to true) or a wired headset
     * or Bluetooth A2DP output is on. Otherwise it shows a warning and stays paused. The fragment
     * and notification are refreshed either way.
     */
    public void play() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences prefs = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        boolean requireHeadphones = prefs.getBoolean(getString(R.string.shared_preferences_headphones_only), true);
        if(!requireHeadphones || audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()){
            playing = true;
            int nextIndex = keypointIndex + 1;
            // The paused span must be added to startOffset before updatePosition runs, or the
            // position would count the pause.
            accumulatePauseTime();
            updatePosition();
            leftTone.startPlayback();
            rightTone.startPlayback();
            startAmbience();
            // After the last keypoint there is nothing left to schedule.
            if (!finished) {
                // Right after loadSession, keypointIndex is -1 and the position is 0, so keypoint
                // 0 at 0 ms is due with no delay.
                long postDelay = keypoints.get(nextIndex).startTime - position;
                handler.postDelayed(tickRunnable, postDelay);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.headphones_only_warning), Toast.LENGTH_LONG).show();
        }

        updateFragment();
        updateNotification();

    }

    public void setAmbienceVolume(float volume) {
        ambience.setVolume(volume);
    }

    public void seekToSecond(int second) {
        seekTo(((long) second) * 1000);
    }

    /**
     * Cancels the pending tick and clears finished, then resets keypointIndex and the clock so the
     * position reads pos.
     */
    public void seekTo(long pos) {
        handler.removeCallbacks(tickRunnable);
        finished = false;
        if (debug) Log.d("BBBSP", "Attempting to find a keypoint at time: "+pos);
        // Ends on the last keypoint before pos; advanceKeypoint then applies the next one. Past the
        // last keypoint, it ends on the one before that, so the last keypoint is applied.
        int nextKeypoint = 0;
        while (nextKeypoint < keypoints.size()) {
            long kpt = keypoints.get(nextKeypoint).startTime;
            // Example: with keypoints at 0, 100 and 200, pos 150 stops at index 1. pos 0 gives -1,
            // so the advance applies keypoint 0.
            if (kpt < pos) {
                nextKeypoint++;
            } else {
                if (debug) Log.d("BBBSP", "Found next keypoint " + nextKeypoint + "at time: " + kpt);
                nextKeypoint--;
                break;
            }
        }
        // Reached only when every keypoint lies before pos.
        if (nextKeypoint == keypoints.size()) {
            nextKeypoint = keypoints.size() - 2;
        }

        // While paused, the pause restarts here, so the next play adds only the time paused after
        // the seek and the position stays at pos.
        if(!playing) {
            pauseDuration = 0;
            markPauseStart();
        }
        // From now on, elapsedRealtime minus startOffset equals pos.
        startOffset = SystemClock.elapsedRealtime() - pos;
        position = pos;
        keypointIndex = nextKeypoint;
        // While paused, only the index moves; a later advance applies the keypoint's tones and
        // volume.
        if (playing) {
            advanceKeypoint();
        }
        updateFragment();
    }

    public void applyKeypointVolume(ToneSegment keypoint) {
        applyStage(keypoint.volume);
    }

    public void setSessionFragment(SessionPlayerFragment fragment) {
        sessionFragment = fragment;
    }

    /**
     * addEndingStage runs before the keypoints are built, so the ending stage gets keypoints too.
     * The index starts at -1 so the first advance applies keypoint 0, and the clock starts paused
     * at position 0. A pending tick of the old session is removed first.
     */
    public void loadSession(Session s) {
        if (debug) Log.d("BBBSP", "Loading session: " + s.getName());
        handler.removeCallbacks(tickRunnable);
        session = s;
        session.addEndingStage();
        keypoints = buildKeypoints(session);
        keypointIndex = -1;
        position = 0;
        pauseStart = SystemClock.elapsedRealtime();
        pauseDuration = 0;
        finished = false;
        startOffset = SystemClock.elapsedRealtime();
        markPauseStart();
        applyKeypointTones(keypoints.get(0));
        setAmbienceType(session.ambience);
        updateFragment();
        updateNotification();
        if (playing) {
            advanceKeypoint();
        }
    }

    public int stageIndexAt(int location) {
        int index = session.stageIndexAt(location);
        if(debug) Log.d("BBBSP", "Stage index at time " + location + " is " + index + ".");
        return index;
    }

    /**
     * markPauseStart runs first so the position freezes at this moment. The pending tick is
     * removed so no keypoint is applied while paused.
     */
    public void pause(){
        if(debug) Log.d("BBBSP", "Pausing.");
        markPauseStart();
        playing = false;
        handler.removeCallbacks(tickRunnable);
        leftTone.stopPlayback();
        rightTone.stopPlayback();
        stopAmbience();
        updateFragment();
        updateNotification();
    }


    /**
     * Refreshes position from the clock before returning it, in milliseconds.
     */
    public long getPosition() {
        updatePosition();
        return position;
    }

    /**
     * Stage times are in seconds, hence the factor of 1000; stage 0 seeks straight to the start.
     */
    public void seekToStage(int idx) {
        if(idx == 0){
            seekToSecond(0);
        } else{
            long seekTime = session.getStageTimes()[idx];
            seekTo(seekTime * 1000);
        }
    }

    public void setBeatVolume(int volume) {
        leftTone.setPlaybackVolume(volume);
        rightTone.setPlaybackVolume(volume);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Sets the waveform level on both tones and scales the ambience by the same level converted
     * with progressToFraction, so a stage's volume governs beats and ambience together.
     */
    public void applyStage(int volume) {
        leftTone.setWaveformVolume(volume);
        rightTone.setWaveformVolume(volume);
        ambience.setVolumeScale(ProgressScale.progressToFraction(volume));
    }

    public boolean isFinished(){
        return finished;
    }

    /**
     * Rebuilt on every state change. startForeground with the same id replaces the shown
     * notification and keeps the service in the foreground.
     */
    public void updateNotification(){
        if(debug) Log.d("BBBSP", "Starting/updating notification.");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.notification_white_24dp);
        String contentText;
        int playPause;
        if(playing){
            contentText = "Session Playing: ";
            playPause = R.drawable.ic_pause_blue_48dp;
        } else{
            contentText = "Session Paused: ";
            playPause = R.drawable.ic_play_arrow_blue_48dp;
        }
        contentText += (session != null ? session.getName() : getString(R.string.None));
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.notification_text, contentText);
        contentView.setImageViewResource(R.id.notification_play_pause, playPause);
        Intent playPauseIntent = new Intent().setAction("com.example.binauralbeatbuilder.playPause");
        // Both broadcast PendingIntents use request code 0 but differ in action, so they stay
        // distinct.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_play_pause, playPausePendingIntent);
        Intent stopIntent = new Intent().setAction("com.example.binauralbeatbuilder.stop");
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notification_close, stopPendingIntent);
        mBuilder.setContent(contentView);
        mBuilder.setContentTitle(getString(R.string.app_name));
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.putExtra("intent_intended_fragment_class", SessionPlayerFragment.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setColor(getColor(R.color.android_blue));
        }
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setWhen(0);

        startForeground(76876, mBuilder.build());
    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to move to the speaker, for example
     * when headphones are unplugged.
     */
    public void registerNoisyReceiver(){
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyReceiver = new SessionHeadphonesReceiver(this);
        registerReceiver(noisyReceiver, intentFilter);
    }

    /**
     * Stops the ambience and tones, clears running and drops the notification before stopSelf; the
     * tone fields are null afterwards.
     */
    public void stopSafely(){
        if(debug) Log.d("BBBBP", "Binaural Beat Player service received safe stop command, stopping.");
        stopAmbience();
        stopPlayback();
        running = false;
        stopForeground(true);
        stopSelf();
    }

    public Session getSession() {
        return session;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(debug) Log.d("BBBSP", "Binding: "+intent.getComponent().getClassName());
        return binder;
    }

    /**
     * Order matters: tones and ambience are created before applyVolumes and loadSession use them,
     * and preferences are read before applyVolumes. running is set first, so it is already true
     * during setup.
     */
    @Override
    public void onCreate() {
        if (debug) Log.d("BBBSP", "Session Player service created.");
        running = true;
        super.onCreate();
        createTones();
        createAmbience();
        loadPreferences();
        applyVolumes();
        registerPreferenceListener();
        registerPhoneListener();
        registerControlReceiver();
        registerNoisyReceiver();
        acquireWakeLock();
        // The session read by Session.readTempSession from the private sessions directory is
        // loaded paused, since playing starts false.
        File sessionDirectory = getDir("sessions", Context.MODE_PRIVATE);
        loadSession(Session.readTempSession(sessionDirectory.getPath()));
        updateNotification();
    }

    /**
     * Pauses if needed and stops any tones that still exist. It then undoes the four registrations
     * made in onCreate and releases the ambience and wake lock.
     */
    @Override
    public void onDestroy() {
        if(debug) Log.d("BBBSP", "Session player service destroyed.");
        if(playing){
            pause();
        }
        if(leftTone!=null) {
            leftTone.stop();
        }
        if(rightTone!=null) {
            rightTone.stop();
        }
        stopForeground(false);
        unregisterControlReceiver();
        unregisterPhoneListener();
        unregisterPreferenceListener();
        unregisterNoisyReceiver();
        releaseAmbience();
        releaseWakeLock();
        handler.removeCallbacks(tickRunnable);
        running = false;
        super.onDestroy();
    }


    /**
     * Returning true has the system call onRebind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if(debug) Log.d("BBBSP", "Unbound: "+intent.getComponent().getClassName());
        return true;
    }

    /**
     * Beat volume defaults to 50; the ambience progress defaults to 0 before conversion with
     * progressToFraction.
     */
    private void loadPreferences() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        beatVolume = preferences.getInt(getString(R.string.shared_preferences_playback_beat_volume), 50);
        ambienceVolume = ProgressScale.progressToFraction(preferences.getInt(getString(R.string.shared_preferences_playback_ambience_volume), 0));
    }
}
