/*
 * Turns three parallel string arrays (headings, logs and dates) into list rows, showing the last
 * array entry at the top. The superclass takes its row count from headings, and getView fills each
 * row's three text views from the same reversed index.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Array adpter for the change log list view.  Keeps references to the resources needed to display
 * each row
 */
public class ChangeLogAdapter extends ArrayAdapter
{
    Activity activity;
    int resourceId;
    String[] headings;
    String[] logs;
    String[] dates;
    final ChangeLogFragment fragment;

    public ChangeLogAdapter(ChangeLogFragment fragment, Activity activity, int resourceId, String[] headings, String[] logs, String[] dates)
    {
        // The superclass is given headings, so the list shows one row per heading.
        super(activity, resourceId, headings);
        this.fragment = fragment;

        this.activity = activity;
        this.resourceId = resourceId;
        this.headings = headings;
        this.logs = logs;
        this.dates = dates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is never reused, so each row is
        // built from scratch.
        row = inflater.inflate(R.layout.list_item_change_log, null, true);

        TextView textView = (TextView) row.findViewById(R.id.text1);
        // The index counts back from the end. With 5 entries, position 0 reads index 4 and
        // position 4 reads index 0.
        textView.setText(headings[headings.length - position - 1]);

        textView = (TextView) row.findViewById(R.id.text2);
        // logs and dates are each indexed from their own ends, so they must match headings in
        // length for a row's three texts to line up.
        textView.setText(logs[logs.length - position - 1]);

        textView = (TextView) row.findViewById(R.id.text3);
        textView.setText(dates[dates.length - position - 1]);

        return row;
    }
}
