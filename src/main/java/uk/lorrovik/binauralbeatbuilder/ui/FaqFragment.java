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
public class FaqFragment extends android.support.v4.app.t
{
    com.google.android.gms.analytics.s tracker;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        Resources resources = l();

        // faq_topics and faq_blurbs must have the same length and order; the answer for topic N is
        // blurb N.
        List topcs = Arrays.asList(resources.getStringArray(R.array.faq_topics));
        // getTextArray keeps any styling in the answers, while topics are plain strings parsed as
        // HTML by the adapter.
        List blrbs = Arrays.asList(resources.getTextArray(R.array.faq_blurbs));

        FaqListAdapter adapter = new FaqListAdapter(this, topcs, blrbs);

        ExpandableListView faqList = (ExpandableListView) rootView.findViewById(R.id.expandable_faq_list);

        faqList.setAdapter(adapter);

        // Expands the group given by the "INIT_ITEM_TAG" argument, or the first group when there
        // are no arguments or the key is absent. The value must be a valid topic index.
        faqList.expandGroup(i() != null ? i().getInt("INIT_ITEM_TAG", 0) : 0);

        return rootView;
    }

    // Enables the options menu and gets the app's analytics tracker
    @Override
    public void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);
        d(true);
        tracker = ((BinauralBeatBuilderApplication) k().getApplication()).getTracker();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_faq, menu);
        super.a(menu, inflater);
    }

    // Sets up the action bar with this screen's title
    @Override
    public void e()
    {
        super.e();

        android.support.v7.a.a actionBar = ((android.support.v7.a.u) k()).g();

        actionBar.a(R.string.FAQ);
        actionBar.c(true);
        actionBar.a(true);
        actionBar.b();
    }

    // Reports this screen to analytics
    @Override
    public void s()
    {
        super.s();
        tracker.a("FAQ");
        tracker.a(new com.google.android.gms.analytics.o().a());
    }
}
