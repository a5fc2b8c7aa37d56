package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * About screen: inflates its layout, wires each link row to a click listener and reports a screen
 * view to the analytics tracker.
 */
public class AboutFragment extends android.support.v4.app.t {

    com.google.android.gms.analytics.s tracker;

    private void bindLinks(View rootView) {
        ((LinearLayout) rootView.findViewById(R.id.read_faq_textview)).setOnClickListener(
                new NavigateClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_pro_textview)).setOnClickListener(
                new OpenScheduleListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_eula_textview)).setOnClickListener(
                new MainMenuClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_changelog_textview)).setOnClickListener(
                new OpenTabClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.rate_textview)).setOnClickListener(
                new OpenQueueClickListener(this));
    }

    /**
     * Runs after bindLinks, so the hidden row keeps its listener but cannot be tapped while GONE.
     */
    private void hideUnusedViews(View rootView) {
        ((ImageView) rootView.findViewById(R.id.imageView6)).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.read_pro_textview)).setVisibility(View.GONE);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        bindLinks(rootView);

        ((TextView) rootView.findViewById(R.id.rate_textview_title)).setText(a(R.string.about_rate_title, new Object[]{a(R.string.app_name)}));
        hideUnusedViews(rootView);

        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);

        // Requires the application to be a BinauralBeatBuilderApplication; otherwise the cast
        // throws.
        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) k().getApplication();
        tracker = application.getTracker();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_about, menu);
        super.a(menu, inflater);
    }

    @Override
    public void e() {
        super.e();

        android.support.v7.a.u activity = (android.support.v7.a.u) k();
        android.support.v7.a.a actionBar = activity.g();
        actionBar.a(R.string.about);
        actionBar.c(true);
        actionBar.a(true);
        actionBar.b();
    }

    @Override
    public void s() {
        super.s();

        // Screen views.
        tracker.a("About");
        tracker.a(new com.google.android.gms.analytics.o().a());
    }
}
