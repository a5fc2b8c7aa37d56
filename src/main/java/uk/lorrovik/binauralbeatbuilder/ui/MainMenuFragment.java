package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class MainMenuFragment extends android.support.v4.app.t
{

    com.google.android.gms.analytics.s tracker;

    public MainMenuFragment()
    {
    }
    
    /**
     * Maps each menu row id to the fragment it opens; any other id is ignored. The host must be a
     * MainActivity or the cast throws.
     */
    void handleMenuClick(View v) {
        switch(v.getId())
        {
            case R.id.menuBeatPlayerTextView:
                ((MainActivity) k()).showFragment(BeatPlayerFragment.class);
                break;
            case R.id.menuSessionsTextView:
                ((MainActivity) k()).showFragment(SessionListFragment.class);
                break;
            case R.id.menuSettingsTextView:
                ((MainActivity) k()).showFragment(SettingsFragment.class);
                break;
            case R.id.menuAboutTextView:
                ((MainActivity) k()).showFragment(AboutFragment.class);
                break;
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);

        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) k().getApplication();
        this.tracker = application.getTracker();
    }

    @Override
    public void e()
    {
        super.e();

        android.support.v7.a.u activity = (android.support.v7.a.u) k();
        android.support.v7.a.a actionBar = activity.g();
        actionBar.a(R.string.app_name);
        actionBar.b(true);
        actionBar.c(false);
        actionBar.a(false);
        actionBar.b();

        // Listeners are attached here rather than at inflation, so each call replaces the previous
        // ones with new instances.
        View v = this.r();

        ArrayList<View> menuItems = new ArrayList<View>();
        menuItems.add(v.findViewById(R.id.menuBeatPlayerTextView));
        menuItems.add(v.findViewById(R.id.menuSessionsTextView));
        menuItems.add(v.findViewById(R.id.menuSettingsTextView));
        menuItems.add(v.findViewById(R.id.menuAboutTextView));

        // All four rows share one handler type that dispatches on view id in handleMenuClick.
        for (View item: menuItems) {
            item.setOnClickListener(new MainMenuItemClickListener(this));
        }
    }

    @Override
    public void s()
    {
        super.s();

        // Screen views.
        this.tracker.a("Main Menu");
        this.tracker.a(new com.google.android.gms.analytics.o().a());
    }
}
