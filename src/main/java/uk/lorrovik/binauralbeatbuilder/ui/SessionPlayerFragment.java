/*
 * Plays one saved session and shows its progress, stage and volumes. onCreate reads the temp
 * session from the private sessions directory and creates the handler and progress runnable,
 * onCreateView wires seek bars, labels and buttons from that session, and onStart restores saved
 * volumes and registers with MainActivity. When MainActivity supplies a SessionPlayer through
 * onSessionPlayerSet, the fragment loads the session into it. From then on play, pause, seek and
 * volume requests go to the player, followed by updateControls so that the icon and readouts match
 * it. While playing, updateProgress reposts itself every second through the handler until playback
 * stops or onStop runs.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import uk.lorrovik.util.TimeFormatter;
import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.listeners.SessionPlayerListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;
import uk.lorrovik.binauralbeatbuilder.session.Session;

public class SessionPlayerFragment extends android.support.v4.app.Fragment implements SessionPlayerListener {

    /**
     * Null until MainActivity reports a player, and null again after onSessionStopped; the public
     * entry points check for null before using it.
     */
    SessionPlayer sessionPlayer;
    /**
     * The session read from the temp file in onCreate; setUpViews builds the seek bars and labels
     * from it, so it must be set before onCreateView.
     */
    Session currentSession;
    Handler handler;
    Runnable progressUpdater;
    View rootView;
    /**
     * Cached volumes that onStart pushes onto the volume seek bars; after loading, only
     * updateAmbienceVolume changes one of them.
     */
    int beatVolume;
    int ambienceVolume;
    com.google.android.gms.analytics.Tracker analyticsTracker;

    /**
     * Used by ReplayClickListener after a session has finished. It seeks the player to second 0
     * and swaps the replay icon and listener back to the play icon and
     * TogglePlaybackClickListener, so the next click plays from the start.
     */
    final void resetPlayButton() {
        this.seekToSecond(0);
        ImageView v = (ImageView) getView()
                .findViewById(R.id.imageViewSessionPlayerPlayPauseButton);
        v.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        v.setOnClickListener(new TogglePlaybackClickListener(this));
    }

    /**
     * False without a player, so updateControls shows play rather than replay before a player is
     * bound.
     */
    private boolean hasFinished() {
        return sessionPlayer != null && sessionPlayer.isFinished();
    }

    /**
     * Runs from onCreateView, after onCreate has set currentSession, which the seek bars and
     * labels read.
     */
    private void setUpViews() {
        this.setUpSeekBars();
        this.bindSessionInfo();
        this.setUpButtons();
        this.setUpLayoutTransition();
    }

    private void setUpSeekBars() {
        SeekBar timeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarSessionPlayerTime);
        SeekBar stageSeekBar = (SeekBar) rootView
                .findViewById(R.id.seekBarSessionPlayerStage);
        SeekBar beatVolumeSeekBar = (SeekBar) rootView
                .findViewById(R.id.seekBarVolume);
        SeekBar ambienceVolumeSeekBar = (SeekBar) rootView
                .findViewById(R.id.seekBarAmbienceVolume);

        TextView timeSeekBarLabel = (TextView) rootView
                .findViewById(R.id.textViewSessionPlayerTime);
        TextView stageSeekBarLabel = (TextView) rootView
                .findViewById(R.id.textViewSessionPlayerStage);
        timeSeekBar.setEnabled(false);
        // The time bar counts seconds: its max is the session's total length, and updateProgress
        // sets its progress from the player position in whole seconds.
        timeSeekBar.setMax(currentSession.getTotalLength());
        timeSeekBar.setOnSeekBarChangeListener(new TimeLabelSeekListener
                (this, timeSeekBarLabel, stageSeekBar));
        timeSeekBar.setEnabled(true);

        // The stage bar runs from 0 to the stage count, one position more than there are stages;
        // updateProgress sets it to the player's zero-based stage index.
        stageSeekBar.setMax(currentSession.getStages().size());
        stageSeekBar.setOnSeekBarChangeListener(new StageSeekListener(this, stageSeekBarLabel,
                timeSeekBar));
        beatVolumeSeekBar.setProgress(beatVolume);
        beatVolumeSeekBar.setOnSeekBarChangeListener(new SessionBeatVolumeListener(this));
        ambienceVolumeSeekBar.setProgress(ambienceVolume);
        ambienceVolumeSeekBar.setOnSeekBarChangeListener(new SessionAmbienceVolumeListener(this));
    }

    private void bindSessionInfo() {
        TextView endTimeView = (TextView) rootView
                .findViewById(R.id.textViewSessionPlayerEndTime);
        endTimeView.setText(TimeFormatter.format(currentSession.getTotalLength(), false));
        TextView nameView = (TextView) rootView
                .findViewById(R.id.textViewSessionPlayerSessionName);
        TextView descriptionView = (TextView) rootView
                .findViewById(R.id.textViewSessionPlayerSessionDescription);
        nameView.setText(currentSession.getName());
        descriptionView.setText(currentSession.getDescription());
    }

    private void setUpButtons() {
        ImageView playPauseButton = (ImageView) rootView
                .findViewById(R.id.imageViewSessionPlayerPlayPauseButton);
        playPauseButton.setOnClickListener(new TogglePlaybackClickListener(this));

        ImageView volumeButton = (ImageView) rootView
                .findViewById(R.id.imageViewSessionPlayerVolumeButton);
        volumeButton.setOnClickListener(new VolumeControlsClickListener(this));
    }

    private void setUpLayoutTransition() {
        // LayoutTransition exists from Honeycomb on, so older devices skip this. Durations drop to
        // 100 ms, and appearing and change-disappearing animations start with no delay, so the
        // controls row reacts at once when children are shown or hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LinearLayout controls = (LinearLayout) rootView.findViewById(R.id.controls);
            LayoutTransition transition = controls.getLayoutTransition();
            transition.setDuration(100);
            transition.setStartDelay(LayoutTransition.APPEARING, 0);
            transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        }
    }

    private void registerWithActivity() {
        MainActivity activity = (MainActivity) getActivity();
        activity.connectSessionListener(this);
    }

    private void setVolumeSeekBars(int beatVolume, int ambienceVolume) {
        SeekBar beatVolumeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarVolume);
        beatVolumeSeekBar.setProgress(beatVolume);
        SeekBar ambienceVolumeSeekBar = (SeekBar) rootView
                .findViewById(R.id.seekBarAmbienceVolume);
        ambienceVolumeSeekBar.setProgress(ambienceVolume);
    }

    /**
     * Reads the temp session from the same private sessions directory that SessionListFragment
     * saves to before showing this fragment.
     */
    private Session readTempSession() {
        return Session.readTempSession(getActivity().getDir("sessions", Context.MODE_PRIVATE)
                .getPath());
    }

    private void loadCurrentSession() {
        this.setSession(readTempSession());
    }

    /**
     * Both volumes default to 50 when nothing is stored.
     */
    private void loadVolumePreferences() {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_MULTI_PROCESS);
        this.beatVolume = settings.getInt(
                getString(R.string.shared_preferences_playback_beat_volume),
                50);
        this.ambienceVolume = settings.getInt(
                getString(R.string.shared_preferences_playback_ambience_volume),
                50);
    }
    
    /**
     * Seek bars are set first, then updateControls refreshes the icon and readouts; it returns
     * early if there is no player or view yet.
     */
    private void applyVolumes(int beatVolume, int ambienceVolume) {
        setVolumeSeekBars(beatVolume, ambienceVolume);
        updateControls();
    }

    /**
     * Called only from togglePlayback with a non-null player. It plays if not already playing and
     * refreshes the controls, which also restarts the one-second progress ticks.
     */
    private void resumeOrStart() {
        if (!this.isPlaying()) {
            this.sessionPlayer.play();
            this.updateControls();
        }
    }

    /**
     * The view is kept in rootView because setUpViews runs before onCreateView returns, while
     * getView() is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_session_player,
                container, false);
        setUpViews();
        return rootView;
    }

    /**
     * Converts the player position to whole seconds by truncation, so 65,900 ms gives 65, then
     * updates the time readout, time bar, stage label and stage bar. The label gets the index plus
     * one, so index 2 reads as stage 3. Any queued tick is removed before at most one new tick is
     * posted 1000 ms ahead, and only while playing, so repeated calls leave one tick queued at
     * most and the loop ends on pause or finish.
     */
    public void updateProgress() {
        if (sessionPlayer != null) {
            long millis = sessionPlayer.getPosition();
            int seconds = (int) (millis / 1000);

            View root = getView();
            TextView timeReadout = (TextView) root.findViewById(R.id.textViewSessionPlayerTime);
            timeReadout.setText(TimeFormatter.format(seconds, false));
            SeekBar timeSeekBar = (SeekBar) root.findViewById(R.id.seekBarSessionPlayerTime);
            timeSeekBar.setProgress(seconds);
            int stage = sessionPlayer.stageIndexAt(seconds);
            updateStageText(stage + 1);
            SeekBar stageSeekBar = (SeekBar) root.findViewById(R.id.seekBarSessionPlayerStage);
            stageSeekBar.setProgress(stage);
        }
        handler.removeCallbacks(progressUpdater);
        if (isPlaying()) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Only GONE counts as hidden: a GONE view becomes VISIBLE, and a VISIBLE or INVISIBLE one
     * becomes GONE.
     */
    void toggleVisibility(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setStageText(String text) {
        TextView stageView = (TextView) getView().findViewById(R.id.textViewSessionPlayerStage);
        stageView.setText(text);
    }

    /**
     * Takes a one-based stage number. Anything above the stage count shows the end string;
     * otherwise the text joins the stage and of string resources with the numbers, so 3 with 4
     * stages gives stage 3 of 4.
     */
    void updateStageText(int currentStage) {
        String text;
        if (currentSession != null && currentStage > currentSession.getStages().size()) {
            text = getString(R.string.end);
        } else {
            text = getString(R.string.stage) + " " + currentStage + " " +
                    getString(R.string.of) + " " + currentSession.getStages().size();
        }
        setStageText(text);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * commit() writes the value synchronously before returning.
     */
    void saveBeatVolume(int volume) {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getString(R.string.shared_preferences_playback_beat_volume),
                volume);
        editor.commit();
    }

    /**
     * Keeps the cached field in step with the stored value.
     */
    void updateAmbienceVolume(int volume) {
        ambienceVolume = volume;
        saveAmbienceVolume(volume);
    }

    private void saveAmbienceVolume(int volume) {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getString
                (R.string.shared_preferences_playback_ambience_volume), volume);
        editor.commit();
    }

    /**
     * When nothing is playing, MainActivity is first asked whether output is allowed; if it is
     * not, the activity's external audio dialog is shown and nothing starts. With no bound player,
     * the activity's startSession is called; with a bound player that is not playing,
     * resumeOrStart plays it. While playing, a click pauses without the output check.
     */
    public void togglePlayback() {
        if (sessionPlayer == null || !isPlaying()) {
            MainActivity mainActivity = ((MainActivity)getActivity());
            if (!mainActivity.isOutputAllowed()) {
                mainActivity.showExternalAudioDialog();
            } else {
                if (sessionPlayer == null) {
                    mainActivity.startSession();
                } else if (isPlaying()) {
                    this.pausePlayback();
                } else {
                    this.resumeOrStart();
                }
            }
        } else {
            this.pausePlayback();
        }
    }

    /**
     * The handler and progressUpdater are created here, and updateProgress and onStop() depend on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the player menu.
        setHasOptionsMenu(true);

        handler = new Handler();
        progressUpdater = new ProgressRunnable(this);
        // Sets currentSession before onCreateView reads it in setUpViews.
        loadCurrentSession();
        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity()
                .getApplication();
        analyticsTracker = application.getTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_session_player, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Always records the session for the views. With a bound player, a different session pauses
     * playback and is loaded, while the same session is left running. Without a player it only
     * logs, and onSessionPlayerSet loads the temp session once a player arrives.
     */
    public void setSession(Session session) {
        this.currentSession = session;
        if (sessionPlayer != null) {
            if (sessionPlayer.session != null) {
                if (!sessionPlayer.session.isSameAs(session)) {
                    sessionPlayer.pause();
                    sessionPlayer.loadSession(session);
                }
            } else {
                sessionPlayer.loadSession(session);
            }
            this.updateControls();
        } else {
            Log.d("BBB", "There is no bound session player!");
        }
    }

    /**
     * Loads currentSession unless the player already holds the same one, so rebinding does not
     * reset playback. The player gets its own copy, read again from the temp session, because
     * loadSession appends the ending stage to the session that it is given.
     */
    @Override
    public void onSessionPlayerSet(SessionPlayer player) {
        this.sessionPlayer = player;
        sessionPlayer.setSessionFragment(this);
        if (player.session == null || !player.session.isSameAs(currentSession)) {
            player.loadSession(readTempSession());
        }
        this.updateControls();
    }

    @Override
    public void onSessionStopped() {
        // The controls are not refreshed here; a queued progress tick, if any, finds no player and
        // ends the loop.
        this.sessionPlayer = null;
    }

    /**
     * The argument is a position in seconds passed to the player; resetPlayButton passes 0.
     */
    public void seekToSecond(int second) {
        if (sessionPlayer != null) {
            sessionPlayer.seekToSecond(second);
            this.updateControls();
        }
    }

    /**
     * Returns without a player or a view. The icon is pause while playing, replay with
     * ReplayClickListener once finished, and play with TogglePlaybackClickListener otherwise, so a
     * seek after the end plays again from there.
     */
    public void updateControls() {
        View view = getView();
        if (sessionPlayer == null || view == null) {
            return;
        }

        // Refreshing progress first also restarts or ends the one-second tick loop to match the
        // player's state.
        updateProgress();

        ImageView imageView = (ImageView) view.findViewById(R.id
                .imageViewSessionPlayerPlayPauseButton);
        if (!this.isPlaying()) {
            if (this.hasFinished()) {
                imageView.setImageResource(R.drawable.ic_replay_48dp);
                imageView.setOnClickListener(new ReplayClickListener(this));
            } else {
                imageView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                imageView.setOnClickListener(new TogglePlaybackClickListener(this));
            }
        } else {
            imageView.setImageResource(R.drawable.ic_pause_white_48dp);
        }
    }

    /**
     * Passes a stage index to the player; the controls then refresh from the player's new
     * position.
     */
    public void skipToStage(int stageIndex) {
        if (sessionPlayer != null) {
            sessionPlayer.seekToStage(stageIndex);
            updateControls();
        }
    }

    /**
     * Does nothing unless playing, so a second pause neither pauses again nor refreshes.
     */
    public void pausePlayback() {
        if (this.isPlaying()) {
            sessionPlayer.pause();
            this.updateControls();
        }
    }

    /**
     * False without a player, so callers need no separate null check.
     */
    public boolean isPlaying() {
        return sessionPlayer != null && sessionPlayer.isPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing until a player is bound.
     */
    public void setPlayerVolume(int volume) {
        if (sessionPlayer != null) {
            sessionPlayer.setBeatVolume(volume);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity
                .getSupportActionBar();
        actionBar.setTitle(R.string.session_player_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preferences must load before restoreVolumeLevels pushes them onto the seek bars.
        loadVolumePreferences();
        this.registerWithActivity();
        this.restoreVolumeLevels();
        // A screen view hit is sent on every start.
        analyticsTracker.setScreenName("Session Player");
        analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    private void restoreVolumeLevels() {
        applyVolumes(beatVolume, ambienceVolume);
    }

    /**
     * Drops any queued progress tick before super.onStop(), so no update runs afterwards.
     */
    @Override
    public void onStop() {
        handler.removeCallbacks(progressUpdater);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
