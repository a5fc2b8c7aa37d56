package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Shows a FAQ screen.  Gets questions and answers from resources arrays and displays using an
 * ExpandableListView.  Each question is shown as a heading and will expand to show the answer when
 * user taps it.
 *
 * @see FaqListAdapter
 */
public class FaqFragment extends android.support.v4.app.Fragment
{
    com.google.android.gms.analytics.Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        Resources resources = getResources();

        // faq_topics and faq_blurbs must have the same length and order; the answer for topic N is
        // blurb N.
        List topics = Arrays.asList(resources.getStringArray(R.array.faq_topics));
        // getTextArray keeps any styling in the answers, while topics are plain strings parsed as
        // HTML by the adapter.
        List blurbs = Arrays.asList(resources.getTextArray(R.array.faq_blurbs));

        FaqListAdapter adapter = new FaqListAdapter(this, topics, blurbs);

        ExpandableListView faqList = (ExpandableListView) rootView.findViewById(R.id.expandable_faq_list);

        faqList.setAdapter(adapter);

        // Expands the group given by the "INIT_ITEM_TAG" argument, or the first group when there
        // are no arguments or the key is absent. The value must be a valid topic index.
        faqList.expandGroup(getArguments() != null ? getArguments().getInt("INIT_ITEM_TAG", 0) : 0);

        return rootView;
    }

    // Enables the options menu and gets the app's analytics tracker
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_faq, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Sets up the action bar with this screen's title
    @Override
    public void onResume()
    {
        super.onResume();

        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setTitle(R.string.FAQ);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.show();
    }

    // Reports this screen to analytics
    @Override
    public void onStart()
    {
        super.onStart();
        tracker.setScreenName("FAQ");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
