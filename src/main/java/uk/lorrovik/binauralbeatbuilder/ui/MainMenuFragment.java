/*
 * Shows the main menu and sends taps on its four entries to MainActivity.showFragment with the
 * matching screen class. onResume restores the action bar that the launcher hides, then gives each
 * entry a MainMenuItemClickListener that calls back into handleMenuClick. The tracker fetched in
 * onCreate records a "Main Menu" screen view in onStart.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class MainMenuFragment extends android.support.v4.app.Fragment
{

    com.google.android.gms.analytics.Tracker tracker;

    public MainMenuFragment()
    {
    }
    
    /**
     * Picks the screen from the clicked view's id; an id that no case matches does nothing. The
     * cast requires the host activity to be MainActivity.
     */
    void handleMenuClick(View v) {
        switch(v.getId())
        {
            case R.id.menuBeatPlayerTextView:
                ((MainActivity) getActivity()).showFragment(BeatPlayerFragment.class);
                break;
            case R.id.menuSessionsTextView:
                ((MainActivity) getActivity()).showFragment(SessionListFragment.class);
                break;
            case R.id.menuSettingsTextView:
                ((MainActivity) getActivity()).showFragment(SettingsFragment.class);
                break;
            case R.id.menuAboutTextView:
                ((MainActivity) getActivity()).showFragment(AboutFragment.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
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
        actionBar.setTitle(R.string.app_name);
        // Title, home and up settings are all reset because other screens change them: the
        // launcher turns the title off, and About turns the up arrow on.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();

        // getView is non-null here because onCreateView has already returned the inflated layout
        // before onResume.
        View v = this.getView();

        ArrayList<View> menuItems = new ArrayList<View>();
        menuItems.add(v.findViewById(R.id.menuBeatPlayerTextView));
        menuItems.add(v.findViewById(R.id.menuSessionsTextView));
        menuItems.add(v.findViewById(R.id.menuSettingsTextView));
        menuItems.add(v.findViewById(R.id.menuAboutTextView));

        for (View item: menuItems) {
            // Listeners are set again on every resume, replacing the earlier ones, and one click
            // path serves all four entries.
            item.setOnClickListener(new MainMenuItemClickListener(this));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Screen views.
        this.tracker.setScreenName("Main Menu");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
