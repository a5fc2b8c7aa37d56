package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * This shows the change log for the app.  All entries are read from resources arrays.  Uses a
 * ListView and a custom array adapter to show each log entry.
 *
 * @see uk.lorrovik.binauralbeatbuilder.ui.ChangeLogAdapter
 */
public class ChangeLogFragment extends android.support.v4.app.Fragment
{
    /**
     * Set in onCreate(Bundle) and used in onStart(), so onStart() relies on onCreate(Bundle) having run first.
     */
    com.google.android.gms.analytics.Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false; the returned view is attached by the caller.
        View rootView = inflater.inflate(R.layout.fragment_change_log, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);

        Resources resources = getResources();

        // The adapter reads all three arrays at the same position, so change_log_headings,
        // change_log and change_log_dates must have the same length and order. The row count comes
        // from the headings array.
        listView.setAdapter(new ChangeLogAdapter(this,
                getActivity(),
                R.id.listView,
                resources.getStringArray(R.array.change_log_headings),
                resources.getStringArray(R.array.change_log),
                resources.getStringArray(R.array.change_log_dates)));

        return rootView;
    }

    // Gets the app's analytics tracker
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fails with ClassCastException unless the application class is
        // BinauralBeatBuilderApplication.
        tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();
    }

    // Sets up the action bar with this screen's title
    @Override
    public void onResume()
    {
        super.onResume();

        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setTitle(R.string.change_log_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.show();
    }

    // Reports this screen to analytics
    @Override
    public void onStart()
    {
        super.onStart();
        tracker.setScreenName("Change Log");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
