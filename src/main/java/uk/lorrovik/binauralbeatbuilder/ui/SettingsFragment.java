/*
 * Shows and stores the playback settings: pause on call, headphones only, dark theme and two
 * volumes. onCreate opens a private shared preferences file and loads its values into fields, and
 * onCreateView binds the check boxes, seek bars and labels, fills them from those fields, and only
 * then attaches listeners. Each listener writes its change into the fields and saves at once.
 * onPause reads every control again and saves all five values as a last pass. The package-private
 * fields are the state shared with the listener classes.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class SettingsFragment extends Fragment {

    private View rootView;
    /**
     * Opened in onCreate; this fragment and its listeners read and write the settings through this
     * one object.
     */
    SharedPreferences preferences;
    /**
     * Working copies of the settings, set by listeners before savePreferences writes them out.
     */
    boolean pauseOnCall, headphonesOnly, darkTheme;
    int beatVolume, ambienceVolume;

    Tracker tracker;

    CheckBox headphonesOnlyBox, pauseOnCallBox, darkThemeBox;
    SeekBar beatVolumeSeek, ambienceVolumeSeek;
    TextView beatVolumeLabel, ambienceVolumeLabel;

    /**
     * Writes all five fields, not only the one that changed, so a stale field here would overwrite
     * its stored value; commit blocks until written.
     */
    final void savePreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getString(R.string.shared_preferences_pause_on_call), pauseOnCall);
        editor.putBoolean(getString(R.string.shared_preferences_headphones_only), headphonesOnly);
        editor.putBoolean(getString(R.string.shared_preferences_dark_theme), darkTheme);
        editor.putInt(getString(R.string.shared_preferences_playback_beat_volume), beatVolume);
        editor.putInt(getString(R.string.shared_preferences_playback_ambience_volume), ambienceVolume);
        editor.commit();
    }

    /**
     * Defaults when a key is absent: both volumes 50, as the players assume, pause-on-call and
     * headphones-only on, dark theme off.
     */
    private void loadPreferences() {
        beatVolume = preferences.getInt(getString(R.string.shared_preferences_playback_beat_volume), 50);
        ambienceVolume = preferences.getInt(getString(R.string.shared_preferences_playback_ambience_volume), 50);
        pauseOnCall = preferences.getBoolean(getString(R.string.shared_preferences_pause_on_call), true);
        headphonesOnly = preferences.getBoolean(getString(R.string.shared_preferences_headphones_only), true);
        darkTheme = preferences.getBoolean(getString(R.string.shared_preferences_dark_theme), false);
    }

    /**
     * Any exception, such as from a control that was never bound, is swallowed; fields assigned
     * before it keep their new values and the rest keep their old ones.
     */
    private void readControls() {

        try {
            pauseOnCall = pauseOnCallBox.isChecked();
            headphonesOnly = headphonesOnlyBox.isChecked();
            beatVolume = beatVolumeSeek.getProgress();
            ambienceVolume = ambienceVolumeSeek.getProgress();
            darkTheme = darkThemeBox.isChecked();
        }
        catch (Exception e) {
        }
    }

    /**
     * Runs before any listener is attached, so these calls trigger no saves; that is also why the
     * volume labels are set here directly.
     */
    private void updateControls() {
        pauseOnCallBox.setChecked(pauseOnCall);
        headphonesOnlyBox.setChecked(headphonesOnly);
        darkThemeBox.setChecked(darkTheme);
        beatVolumeSeek.setProgress(beatVolume);
        beatVolumeLabel.setText(Integer.toString(beatVolume));
        ambienceVolumeSeek.setProgress(ambienceVolume);
        ambienceVolumeLabel.setText(Integer.toString(ambienceVolume));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        headphonesOnlyBox = (CheckBox) rootView.findViewById(R.id.checkBoxHeadphonesOnly);
        pauseOnCallBox = (CheckBox) rootView.findViewById(R.id.checkBoxPauseOnCall);
        darkThemeBox = (CheckBox) rootView.findViewById(R.id.checkBoxDarkTheme);
        beatVolumeSeek = (SeekBar) rootView.findViewById(R.id.seekBar);
        beatVolumeLabel = (TextView) rootView.findViewById(R.id.textView7);
        ambienceVolumeSeek = (SeekBar) rootView.findViewById(R.id.seekBar1);
        ambienceVolumeLabel = (TextView) rootView.findViewById(R.id.textView10);

        // Must come before the listeners below; otherwise restoring values would fire them and
        // save during setup.
        updateControls();

        headphonesOnlyBox.setOnCheckedChangeListener(new HeadphonesOnlyListener(this));
        pauseOnCallBox.setOnCheckedChangeListener(new PauseOnCallListener(this));
        darkThemeBox.setOnCheckedChangeListener(new DarkThemeListener(this));
        beatVolumeSeek.setOnSeekBarChangeListener(new BeatVolumeListener(this));
        ambienceVolumeSeek.setOnSeekBarChangeListener(new AmbienceVolumeListener(this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add this screen's menu.
        setHasOptionsMenu(true);
        // Loaded here, before onCreateView, so updateControls has stored values to show.
        preferences = getActivity().getSharedPreferences(getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        loadPreferences();

        // The cast requires the application object to be BinauralBeatBuilderApplication; the
        // tracker is used by onStart.
        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity().getApplication();
        tracker = application.getTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be an AppCompatActivity; the title and up arrow are reapplied on every
        // resume.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.settings);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so returning to the screen logs another view.
        tracker.setScreenName("Settings");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        // Reading the controls first makes the final save match what is on screen when leaving.
        readControls();

        savePreferences();
        super.onPause();
    }

}
