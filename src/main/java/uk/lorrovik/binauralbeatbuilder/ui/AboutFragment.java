/*
 * Builds the About screen: it inflates its layout, gives each link row a click listener, fills the
 * rate row's title with the app name and hides the pro row and its image. onCreate fetches the
 * application's analytics tracker and turns on the options menu. onStart then reports an "About"
 * screen view through that tracker, and onResume sets the action bar title and shows the up arrow.
 */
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

public class AboutFragment extends android.support.v4.app.Fragment {

    com.google.android.gms.analytics.Tracker tracker;

    /**
     * Each of the five rows gets its own listener, built with this fragment as its owner.
     */
    private void bindLinks(View rootView) {
        ((LinearLayout) rootView.findViewById(R.id.read_faq_textview)).setOnClickListener(
                new NavigateClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_pro_textview)).setOnClickListener(
                new WhyGoProClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_eula_textview)).setOnClickListener(
                new EulaClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.read_changelog_textview)).setOnClickListener(
                new ChangeLogClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.rate_textview)).setOnClickListener(
                new RateClickListener(this));
    }

    private void hideUnusedViews(View rootView) {
        ((ImageView) rootView.findViewById(R.id.imageView6)).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.read_pro_textview)).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        bindLinks(rootView);

        ((TextView) rootView.findViewById(R.id.rate_textview_title)).setText(getString(R.string.about_rate_title, getString(R.string.app_name)));
        hideUnusedViews(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity().getApplication();
        // The tracker has to be set here because onStart uses it, and onCreate always runs before
        // onStart.
        tracker = application.getTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_about, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.about);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The bar is shown here because LauncherFragment hides it in its own onResume.
        actionBar.show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Screen views.
        tracker.setScreenName("About");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
