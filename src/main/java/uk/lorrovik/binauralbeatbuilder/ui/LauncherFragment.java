/*
 * Shows the launcher layout with the action bar hidden and its title turned off. It reports a
 * "Launcher" screen view through the analytics tracker, which it takes from the application in
 * onCreate.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class LauncherFragment extends android.support.v4.app.Fragment
{

    com.google.android.gms.analytics.Tracker tracker;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public LauncherFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_launcher, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity().getApplication();
        this.tracker = application.getTracker();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The bar stays hidden until another screen, such as the main menu or About, shows it
        // again in its onResume.
        actionBar.hide();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Screen views.
        this.tracker.setScreenName("Launcher");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
