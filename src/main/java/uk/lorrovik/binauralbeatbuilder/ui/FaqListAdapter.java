/*
 * Feeds an expandable list from two parallel lists: topics become group headings and blurbs become
 * their answers, with exactly one child per group. Both lists are indexed by group position, so
 * blurbs needs at least as many entries as topics. Views are built through the owning fragment's
 * context.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class FaqListAdapter extends BaseExpandableListAdapter
{
    /**
     * Entries are cast to String when read, so this list must hold strings.
     */
    List topics;
    /**
     * Entries are cast to CharSequence, so styled text from a text array can be passed straight to
     * the view.
     */
    List blurbs;
    FaqFragment fragment;

    public FaqListAdapter(FaqFragment fragment, List topics, List blurbs)
    {
        this.fragment = fragment;
        this.topics = topics;
        this.blurbs = blurbs;
    }

    public String getTopic(int groupPosition)
    {
        return (String) topics.get(groupPosition);
    }

    public CharSequence getChildItem(int groupPosition, int childPosition)
    {
        // A group's one child is its answer.
        return (CharSequence) blurbs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Each group has one child, so this is always 0. These ids repeat across groups, which
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // A new wrapper layout is inflated on each call and convertView is ignored, so the answer
        // view is rebuilt every time it is shown.
        LinearLayout linearLayout = new LinearLayout(fragment.getContext());
        LayoutInflater inflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.faq_blurb, linearLayout, true);

        TextView tv = (TextView) linearLayout.findViewById(R.id.textViewFAQBlurb);

        tv.setText((CharSequence) blurbs.get(groupPosition));

        return linearLayout;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return getTopic(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return topics.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        TextView textView;

        if (convertView == null)
        {
            // A header row the list hands back is reused, and only its text is reset below.
            convertView = ((LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_list_parent_item, null);
        }

        textView = (TextView) convertView.findViewById(R.id.session_list_category_name);

        // Topic strings are parsed as HTML, so any tags in them show as formatting rather than as
        // literal text.
        textView.setText(Html.fromHtml((String) topics.get(groupPosition)));

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
