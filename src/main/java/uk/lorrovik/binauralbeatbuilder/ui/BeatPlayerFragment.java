/*
 * Screen for setting up and starting a binaural beat, with pitch and beat sliders, text fields
 * that open a frequency dialog, beat and ambience volume sliders, an ambience spinner and a play
 * button. Small listener classes call back into this fragment, which stores each new value in a
 * field, saves it to shared preferences and redraws the widgets from the fields through
 * updatePlayback. onCreateView builds and wires the views. onStart loads the saved values and
 * registers with MainActivity, and a BeatPlayer arrives later through onBeatPlayerSet. The playing
 * field is only ever set from isPlaying(), which reads the player.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import uk.lorrovik.util.PreferenceReader;
import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.listeners.BeatPlayerListener;
import uk.lorrovik.binauralbeatbuilder.listeners.ToneChangeListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;
import uk.lorrovik.math.ProgressScale;

public class BeatPlayerFragment extends android.support.v4.app.Fragment implements
        BeatPlayerListener, ToneChangeListener {
    //region Constants
    static double minPitch = 50.0;
    /**
     * The ranges are static so that the seek bar and value click listeners can read them to scale
     * slider positions and to bound the frequency dialog.
     */
    static double maxPitch = 1000.0;
    static double minBeat = 0.1;
    static double maxBeat = 100.0;
    //endregion
    //region Analytics
    com.google.android.gms.analytics.Tracker tracker;
    //endregion
    double pitch = 200.0;
    /**
     * Field defaults only. In onStart(), loadPreferences overwrites them with saved values, falling back
     * to pitch 200.0, beat 15.0, volumes 50 and ambience type 0.
     */
    double beat = 16.0;
    /**
     * Volumes are seek bar progress values stored unchanged, and ambienceType is the spinner
     * position.
     */
    int beatVolume = 50;
    int ambienceVolume = 50;
    int ambienceType = 0;
    /**
     * Set from isPlaying() in refreshPlayingState and onPlayClicked; within this fragment it only
     * drives the play/pause icon.
     */
    Boolean playing = false;
    EditText pitchEditText;
    EditText beatEditText;
    BroadcastReceiver playbackReceiver;
    BroadcastReceiver volumeReceiver;
    /**
     * Layout root inflated in onCreateView. Every setup and set* helper looks views up in it, so
     * none of them may run before onCreateView.
     */
    View rootView;
    /**
     * Null until onBeatPlayerSet, and null again after onPlayerStopped; isPlaying() treats null as
     * not playing.
     */
    public BeatPlayer beatPlayer;
    /**
     * Concatenating the doubles prints the bounds as 50.0Hz, 1000.0Hz, 0.1Hz and 100.0Hz.
     */
    private void showRangeLabels() {
        ((TextView) rootView.findViewById(R.id.textViewMinPitch))
                .setText(minPitch + "Hz");
        ((TextView) rootView.findViewById(R.id.textViewMaxPitch))
                .setText(maxPitch + "Hz");
        ((TextView) rootView.findViewById(R.id.textViewMinBeat))
                .setText(minBeat + "Hz");
        ((TextView) rootView.findViewById(R.id.textViewMaxBeat))
                .setText(maxBeat + "Hz");
    }

    private void configureLayoutTransition() {
        // LayoutTransition exists only from API 11, so older devices skip this tuning.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Assumes the controls layout has a LayoutTransition, for example through
            // animateLayoutChanges, because getLayoutTransition returns null otherwise.
            LayoutTransition transition = ((LinearLayout) rootView.findViewById(R.id.controls))
                    .getLayoutTransition();
            // 100 ms animations with no start delay, so the appearing and disappearing-change
            // steps begin at once.
            transition.setDuration(100);
            transition.setStartDelay(LayoutTransition.APPEARING, 0);
            transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        }
     }

    private void setupAmbienceButton() {
        ((ImageView) rootView.findViewById(R.id.buttonAmbience)).setOnClickListener(
                new AmbienceToggleClickListener(this));
    }
    private void setupAmbienceSpinner() {
        Spinner spinner = (Spinner) rootView.findViewById(R.id.ambienceSpinner);
        // Spinner positions follow the order of ambient_noise_titles, and the selected position is
        // what gets saved as ambienceType.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.ambient_noise_titles, R.layout.simple_spinner_item_controls);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AmbienceSpinnerListener(this));
    }

    /**
     * Redraws every control from the fields. It only updates widgets and sends nothing to
     * beatPlayer.
     */
    private void updatePlayback() {
        applyState(this.pitch, this.beat, this.beatVolume, this.playing,
                this.ambienceVolume, this.ambienceType);
    }
    /**
     * This is the same private preferences file that the save* helpers open directly.
     */
    private SharedPreferences getPreferences() {
        return getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                android.content.Context.MODE_PRIVATE);
    }

    /**
     * Programmatic setProgress calls report fromUser false, so the slider listeners skip them and
     * a redraw does not feed back into onPitchChanged or into a save.
     */
    private void applyState(double pitch, double beat, int volume, boolean playing,
                            int ambienceVolume, int ambienceType) {
        setPitch(pitch);
        setBeat(beat);
        setVolume(volume);
        setAmbienceControls(ambienceVolume, ambienceType);
        setPlayIcon(playing);
    }
    private void setAmbienceControls(int ambienceVolume, int ambienceType) {
        ((SeekBar) rootView.findViewById(R.id.seekBarAmbienceVolume)).setProgress(ambienceVolume);
        ((Spinner) rootView.findViewById(R.id.ambienceSpinner)).setSelection(ambienceType, false);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the button offers the
     * opposite action.
     */
    private void setPlayIcon(boolean playing) {
        ImageView imageViewPlayButton = (ImageView) rootView.findViewById(R.id.buttonPlay);
        if (playing) {
            imageViewPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
        } else {
            imageViewPlayButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }
    /**
     * Doubles go through PreferenceReader because SharedPreferences has no double getter. The keys
     * come from string resources shared with the save methods.
     */
    private void loadPreferences() {
        final SharedPreferences preferences = getPreferences();
        this.beatVolume = preferences.getInt(
                getString(R.string.shared_preferences_playback_beat_volume), 50);
        this.pitch = PreferenceReader.getDouble(preferences,
                getString(R.string.shared_preferences_beat_player_pitch), 200.0);
        this.beat = PreferenceReader.getDouble(preferences,
                getString(R.string.shared_preferences_beat_player_beat), 15.0);
        this.ambienceVolume = preferences.getInt(
                getString(R.string.shared_preferences_playback_ambience_volume), 50);
        this.ambienceType = preferences.getInt(
                getString(R.string.shared_preferences_ambience_type), 0);
    }
    /**
     * Package-visible so the seek bar listeners can save directly. Both save methods write the
     * current field, not a passed value.
     */
    final void savePitch() {
        PreferenceReader.putDouble(getPreferences(),
                getString(R.string.shared_preferences_beat_player_pitch), this.pitch);
    }
    final void saveBeat() {
        PreferenceReader.putDouble(getPreferences(),
                getString(R.string.shared_preferences_beat_player_beat), this.beat);
    }

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException.
     */
    private void registerBeatPlayerListener() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.connectBeatListener(this);
    }

    /**
     * Each unregister is tried separately, so a failure on the first does not skip the second.
     */
    private void unregisterReceivers() {
        try {
            getActivity().unregisterReceiver(playbackReceiver);
        }
        catch (IllegalArgumentException ex) {
            //Handle case where the receiver wasn't registered.
        }
        try {
            getActivity().unregisterReceiver(volumeReceiver);
        }
        catch (IllegalArgumentException ex) {
            //Handle case where the receiver wasn't registered.
        }
    }
    /**
     * Volume sliders pass progress through unchanged, while PitchSeekBarListener maps progress to
     * a frequency.
     */
    private void setupSeekBars() {
        SeekBar pitchSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarPitch);
        SeekBar beatSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarBeat);
        pitchSeekBar.setOnSeekBarChangeListener(new PitchSeekBarListener(this));
        beatSeekBar.setOnSeekBarChangeListener(new BeatSeekBarListener(this));
        setupVolumeSeekBars();
    }

    private void setupVolumeSeekBars() {
        final SeekBar volumeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new BeatVolumeSeekBarListener(this));
        final SeekBar ambienceSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarAmbienceVolume);
        ambienceSeekBar.setOnSeekBarChangeListener(new AmbienceVolumeSeekBarListener(this));
    }
    /**
     * The text shows the raw double, so 200.0 gives 200.0Hz. The slider position comes from
     * normalizing pitch into minPitch to maxPitch and converting that fraction to progress.
     */
    private void setPitch(double pitch) {
        ((EditText) rootView.findViewById(R.id.editTextPitch)).setText(pitch + "Hz");
        ((SeekBar) rootView.findViewById(R.id.seekBarPitch)).setProgress(
                ProgressScale.fractionToProgress(
                        ProgressScale.normalize(pitch, minPitch, maxPitch)));
    }
    private void setBeat(double beat) {
        ((EditText) rootView.findViewById(R.id.editTextBeat)).setText(beat + "Hz");
        ((SeekBar) rootView.findViewById(R.id.seekBarBeat)).setProgress(
                ProgressScale.fractionToProgress(
                        ProgressScale.normalize(beat, minBeat, maxBeat)));
        final TextView textViewRange = (TextView) rootView.findViewById(R.id.textViewRange);
        // Picks a band label by the first upper bound the beat falls below. For example, 15.0
        // fails 4, 8 and 14 but is under 40, giving range_14_39Hz. The bounds are exclusive, so
        // 4.0 shows range_4_7Hz and anything from 40.0 up shows range_40_100Hz.
        if (beat < 4.0) {
            textViewRange.setText(R.string.range_0_3Hz);
        } else if (beat < 8.0) {
            textViewRange.setText(R.string.range_4_7Hz);
        } else if (beat < 14.0) {
            textViewRange.setText(R.string.range_8_13Hz);
        } else if (beat < 40.0) {
            textViewRange.setText(R.string.range_14_39Hz);
        } else {
            textViewRange.setText(R.string.range_40_100Hz);
        }
    }
    private void setVolume(int volume) {
        ((SeekBar) rootView.findViewById(R.id.seekBarVolume)).setProgress(volume);
    }

    /**
     * commit writes synchronously and its success result is ignored. The key matches the one
     * loadPreferences reads for beatVolume.
     */
    private void savePlaybackBeatVolume(int value) {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getString(R.string.shared_preferences_playback_beat_volume), value);
        editor.commit();
    }
    /**
     * Only GONE counts as hidden, so an INVISIBLE view is treated as shown and becomes GONE.
     */
    private void toggleVisibility(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Package-visible so AmbienceSpinnerListener can call it. Like the other save helpers, it
     * commits synchronously.
     */
    void saveAmbienceType(int value) {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getString(R.string.shared_preferences_ambience_type), value);
        editor.commit();
    }

    /**
     * Reached on each user step of the ambience slider, so one drag commits many times.
     */
    private void saveAmbienceVolume(int value) {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getString(R.string.shared_preferences_playback_ambience_volume), value);
        editor.commit();
    }

    /**
     * Re-reads the play state from the player and redraws; used after a player is set or dropped.
     */
    public void refreshPlayingState() {
        playing = isPlaying();
        updatePlayback();
    }

    public void setupPlayButton() {
        ((ImageView) rootView.findViewById(R.id.buttonPlay)).setOnClickListener(new PlayClickListener(this));
    }

    /**
     * False when there is no player; otherwise the player's own playing flag.
     */
    public boolean isPlaying() {
        return ((beatPlayer != null) && beatPlayer.playing);
    }
    public void setupVolumeButton() {
        ((ImageView) rootView.findViewById(R.id.buttonVolume)).setOnClickListener(
                new VolumeToggleClickListener(this));
    }

    /**
     * Uses getView(), which is null before onCreateView and after the view is destroyed.
     */
    public void toggleVolumeControls() {
        toggleVisibility(getView().findViewById(R.id.volumeControls));
    }

    public void toggleAmbienceControls() {
        toggleVisibility(getView().findViewById(R.id.ambienceControls));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set first because every setup helper below looks up views in it. No
        // saved values are shown yet; onStart loads them and redraws.
        rootView = inflater.inflate(R.layout.fragment_beat_player, container, false);
        showRangeLabels();
        setupPlayButton();
        setupVolumeButton();
        setupAmbienceButton();
        setupAmbienceSpinner();
        configureLayoutTransition();
        setupHelpButtons();
        setupEditTexts();

        setupSeekBars();
        return rootView;
    }

    public void setupEditTexts() {
        pitchEditText = (EditText) rootView.findViewById(R.id.editTextPitch);
        pitchEditText.setOnClickListener(new PitchValueClickListener(this));
        beatEditText = (EditText) rootView.findViewById(R.id.editTextBeat);
        beatEditText.setOnClickListener(new BeatValueClickListener(this));
    }

    /**
     * Shared entry point for pitch changes from PitchSeekBarListener and onToneChanged: store the
     * value, save it, then redraw the text and slider.
     */
    public void onPitchChanged(double value) {
        this.pitch = value;
        savePitch();
        updatePlayback();
    }

    @Override
    public void onToneChanged(double value, boolean beat, int index, boolean isStart) {
        // index and isStart are not used here; the beat flag alone picks the field, so (7.5, true,
        // ...) sets beat to 7.5.
        if (beat) {
            onBeatChanged(value);
        } else {
            onPitchChanged(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * tracker stays null until this runs, and onStart() dereferences it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_beat_player, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onBeatPlayerSet(BeatPlayer player) {
        this.beatPlayer = player;
        // Registers this fragment with the new player before reading its play state.
        beatPlayer.setListener(this);
        refreshPlayingState();
        updatePlayback();
    }

    public void setupHelpButtons() {
        rootView.findViewById(R.id.pitch_help)
                .setOnClickListener(new PitchHelpClickListener(this));
        rootView.findViewById(R.id.diff_help)
                .setOnClickListener(new DiffHelpClickListener(this));
    }

    /**
     * Mirrors onPitchChanged for the beat; setBeat also updates the band label.
     */
    public void onBeatChanged(double value) {
        this.beat = value;
        saveBeat();
        updatePlayback();
    }

    /**
     * Only stores and saves the value, because the slider already shows it.
     */
    public void onVolumeChanged(int sliderProgress) {
        this.beatVolume = sliderProgress;
        savePlaybackBeatVolume(beatVolume);
    }

    public void showPitchHelp(View pitch_help) {
        Bundle args = new Bundle();
        // FaqFragment receives 5 under INIT_ITEM_TAG; showDiffHelp passes 4 the same way.
        args.putInt("INIT_ITEM_TAG", 5);
        ((MainActivity) getActivity()).showFragmentWithArgs(FaqFragment.class, args);
    }

    @Override
    public void onPlayerStopped() {
        // Dropping the reference makes isPlaying() false, so the redraw shows the play icon.
        this.beatPlayer = null;
        refreshPlayingState();
        updatePlayback();
    }

    public void onAmbienceVolumeChanged(int sliderProgress) {
        this.ambienceVolume = sliderProgress;
        saveAmbienceVolume(ambienceVolume);
    }

    public void showDiffHelp(View diff_help) {
        Bundle args = new Bundle();
        args.putInt("INIT_ITEM_TAG", 4);
        ((MainActivity) getActivity()).showFragmentWithArgs(FaqFragment.class, args);
    }

    public void onPlayClicked(View view) {
        // A player that is playing is paused directly; every other case checks first whether
        // output is allowed.
        if ((beatPlayer == null) || (!isPlaying() )) {
            final MainActivity activity = (MainActivity) getActivity();
            if (activity.isOutputAllowed()){
                // With no player, or one stopped from its notification, startBeat is asked for a
                // fresh one and the icon is left as it is. onBeatPlayerSet redraws once it arrives.
                if (beatPlayer == null || !BeatPlayer.running) {
                    activity.startBeat();
                    return;
                } else {
                    if (this.isPlaying()) {
                        beatPlayer.pause();
                    } else {
                        beatPlayer.resume();
                    }
                }
            } else {
                // When output is not allowed, the activity shows its dialog and nothing changes
                // here.
                activity.showExternalAudioDialog();
                return;
            }
        } else {
            beatPlayer.pause();
        }
        // Re-read after pause or resume. For example, resuming a paused, running player sets
        // playing to true and the icon to pause.
        this.playing = this.isPlaying();
        updatePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes an AppCompatActivity host with a support action bar; getSupportActionBar returns
        // null when the theme has none.
        final android.support.v7.app.ActionBar supportActionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setTitle(R.string.beat_player_title);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.show();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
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
        // Registration and loading run before updatePlayback, so the first redraw shows the saved
        // values.
        registerBeatPlayerListener();
        loadPreferences();
        updatePlayback();
        // A screen view is recorded each time the fragment starts, not only when it is created.
        tracker.setScreenName("Beat Player");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Receivers are unregistered through getActivity() before super.onDestroy() runs.
        unregisterReceivers();
        super.onDestroy();
    }
}
