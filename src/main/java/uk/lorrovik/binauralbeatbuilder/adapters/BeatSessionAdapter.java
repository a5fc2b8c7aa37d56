/*
 * Shows sessions in an expandable list grouped by their integer category. buildGroups walks the
 * sessions once, recording each category the first time it appears and appending every session to
 * its category's list, so sessions keep their array order within a group. Counts, groups and
 * children are then looked up with the group position itself as the category key, and headers take
 * their titles from a string array at that same position. setSessions regroups before notifying
 * the list, so the redraw reads the new grouping.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionListFragment;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class BeatSessionAdapter extends BaseExpandableListAdapter {

    SessionListFragment owner;
	Session[] sessions;
	/**
	 * Categories in first-seen order; only used to tell whether a category already has a list.
	 */
	List groups;
	/**
	 * Maps a boxed category number to a raw List of that category's sessions.
	 */
	HashMap sessionsByCategory;
	
	public BeatSessionAdapter(SessionListFragment owner, Session[] sessions){
		this.owner = owner;
		this.sessions = sessions;
		// Grouping must exist before the list asks for counts, which read sessionsByCategory.
		buildGroups();
	}
	
	public Session getSession(int groupPosition, int childPosition){
		// Requires a list stored under the key groupPosition; otherwise get returns null and the
		// following get call throws NullPointerException.
		Session session = (Session) ((List) sessionsByCategory.get(groupPosition)).get(childPosition);
		return session;
	}
	
	private void buildGroups(){
		
		groups = new ArrayList();
		sessionsByCategory = new HashMap();
		
		for(Session session: sessions){
			int category = session.category;
			// contains compares boxed Integers by value, so categories 2, 0, 2 give groups [2, 0]
			// with two sessions under 2 and one under 0.
			if(!groups.contains(category)){
				groups.add(category);
				sessionsByCategory.put(category, new ArrayList());
			}
			((List) sessionsByCategory.get(category)).add(session);
		}
	}
	
	public void setSessions(Session[] sessions){
		this.sessions = sessions;
		buildGroups();
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getSession(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LinearLayout sessionItemLayout = new LinearLayout(owner.getContext());
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) owner.getContext().getSystemService(infService);
		li.inflate(R.layout.session_list_child_item, sessionItemLayout, true);

		Session session = getSession(groupPosition, childPosition);
		
		String sessionName = session.getName();
		TextView sessionNameView = (TextView) sessionItemLayout.findViewById(R.id.session_list_session_name);
		TextView sessionLengthView = (TextView) sessionItemLayout.findViewById(R.id.session_list_session_length);
		TextView descriptionView = (TextView) sessionItemLayout.findViewById(R.id.session_list_description);
		TextView exampleView = (TextView) sessionItemLayout.findViewById(R.id.session_list_example);
		ImageView editButton = (ImageView) sessionItemLayout.findViewById(R.id.session_list_edit_button);
		

		// A session that isSameAs a new one named New Session gets no edit button; any other row's
		// button is wired to its own session.
		if(session.isSameAs(new Session("New Session"))){
			editButton.setVisibility(View.GONE);
		}else{
			editButton.setOnClickListener(new SessionEditListener(this, session));
		}
		

		// INVISIBLE, unlike GONE, keeps the example label's space in the row.
		if(session.example == false){
			exampleView.setVisibility(View.INVISIBLE);
		}else{
			exampleView.setVisibility(View.VISIBLE);
		}
		
		sessionNameView.setText(sessionName);
		
		// The name test ignores case, so New Session rows show the create prompt in place of a
		// length and hide their description below.
		if(sessionName.equalsIgnoreCase("New Session")){
			sessionLengthView.setText(owner.getString(R.string.create_a_new));
		}else{
			sessionLengthView.setText(session.getLengthString());
		}
		
		
		if(sessionName.equalsIgnoreCase("New Session")){
			descriptionView.setVisibility(View.GONE);
		}else{	
			// A null or empty description falls back to a summary built from the session's stages.
			if(session.description != null && !session.description.equals("")){
				descriptionView.setText(session.description);
			}else{
				descriptionView.setText(session.describeStages());
			}
		}
		
		return sessionItemLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) sessionsByCategory.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sessionsByCategory.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return sessionsByCategory.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	
			View convertView, ViewGroup parent) {			
	
		// Indexed by position, so the array needs at least getGroupCount entries or this throws
		// ArrayIndexOutOfBoundsException.
		String[] categories = owner.getResources().getStringArray(R.array.session_category_titles);
		String title = categories[groupPosition];
		
		// Header rows are recycled when convertView is supplied; only the title text is set each
		// time.
		if(convertView == null){
		     LayoutInflater infalInflater = (LayoutInflater) owner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     convertView = infalInflater.inflate(R.layout.session_list_parent_item, null);
		}
			
		TextView categoryName = (TextView) convertView.findViewById(R.id.session_list_category_name);
		
		categoryName.setText(title);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
