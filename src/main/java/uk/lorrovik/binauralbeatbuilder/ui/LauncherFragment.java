package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Launcher screen: inflates a fixed layout and reports a "Launcher" screen view.
 */
public class LauncherFragment extends android.support.v4.app.t
{

    com.google.android.gms.analytics.s tracker;

    public LauncherFragment()
    {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_launcher, container, false);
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
        actionBar.b(false);
        actionBar.c();
    }

    @Override
    public void s()
    {
        super.s();

        // Screen views.
        this.tracker.a("Launcher");
        this.tracker.a(new com.google.android.gms.analytics.o().a());
    }
}
