/*
 * Adapts a session's stages to an expandable list for the session builder. Each stage is a group
 * whose header shows its number and a remove button and whose one child holds the stage's time,
 * pitch and beat fields with log-scaled seek bars. One extra group after the last stage is the
 * add-stage header. The child view wires each field and bar to a small listener that either asks
 * the fragment for a dialog or writes the stage's value and redraws, while adds and removes are
 * only forwarded to the fragment.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import uk.lorrovik.util.TimeFormatter;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.binauralbeatbuilder.ui.SessionBuilderFragment;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class StageListAdapter extends BaseExpandableListAdapter {

	/**
	 * Read afresh on every count and view request, so changes to its stage list show on the next
	 * redraw.
	 */
	Session session;
	
	//the context that created us.
	Context context;
	
	//the stage editing fragment that
	//will respond to events so that we don't have 
	//to here.
	SessionBuilderFragment fragment;
	
	/**
	 * When true, construction, counts and view requests are logged under the BBB tag.
	 */
	Boolean debug = false;


	//the ExpandableListView showing the stages
	ExpandableListView listView;




	public StageListAdapter(Context context, Session session, SessionBuilderFragment fragment, ExpandableListView listView){
	
		this.context = context;
		this.session = session;
		this.fragment = fragment;
		this.listView = listView;
		
		if (debug)
		{
			if(session.getStages() != null){
				Log.d("BBB", "Created an ExpandablestageListAdapter for a session with " + session.getStages().size() + " stages.");
			}else{
				Log.d("BBB", "Created an ExpandablestageListAdapter for a session with 0 stages.");
			}
		}
	}
	
	/**
	 * Fraction of the way from min to max, e.g. 525 in 50 to 1000 gives 0.5.
	 */
	private double normalize (double currentValue, double min, double max)
    {
    	return (currentValue-min)/(max-min);
    }
	
	private int valueToProgress(double value){
        // Inverse of ProgressScale.logFraction: a fraction of 0.5 gives 100 minus 10, so 90, and 0
        // gives 0; the int cast truncates, so a fraction of 1 gives 99, not 100.
        int progress = 100-(int) Math.pow(10,2-2*value);
        return progress;
	}
	
	private int progressOf(double currentValue, double min, double max)
	{
		// For example a 525Hz pitch on the 50 to 1000 scale puts the bar at 90.
		return valueToProgress(normalize(currentValue, min, max));
	}
	

	public void removeStage(int position){
		// Stage list changes go through the fragment; this adapter never edits the list itself.
		fragment.removeStage(position);
	}

	public void addStage(View view){
		fragment.addStage();
	}
	
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
	// Returns the stage for the group, as getGroup does, since each group's one child edits that
	// stage.
	return session.getStages().get(groupPosition);
    }

    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
	return childPosition;
    }

    
    /**
     * Creates or recycles the editing view for the stage at groupPosition.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent)
    {		
	
    	if (debug)
    		Log.d("BBB", "Getting a child view.");
		
		// getView is null until the fragment's view exists, so this requires the builder layout to
		// be created first.
		fragment.getView().findViewById(R.id.session_builder_session_name).clearFocus();
		
		// The stage and its index are handed to each listener below, so taps and drags on this row
		// act on this stage.
		final BeatSettings settings = (BeatSettings) getGroup(groupPosition);
		final int stageIndex = groupPosition;
		
		//create the layout to return
		View stageGroup;
		
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			if (debug)
	    		Log.d("BBB", "Inflating a child layout.");
		
			stageGroup = inflater.inflate(R.layout.stage_list_item, null);
		}else{
			if (debug)
	    		Log.d("BBB", "Recycling a child layout.");
	    	// The cast throws ClassCastException if a recycled view is not a LinearLayout.
	    	stageGroup = (LinearLayout) convertView;
		}
		
		
		//set the editTextTime text
		EditText startTimeTextView = (EditText) stageGroup.findViewById(R.id.editTextTime);
		// Every field and bar is reset with fresh listeners, so a recycled row keeps no values or
		// handlers from the stage it showed before.
		startTimeTextView.setText(TimeFormatter.format(settings.getDuration(), true));
		startTimeTextView.setOnClickListener(new StageTimeClickListener(this, stageIndex));
		

		//set the startPitch text view and onClickListener
		EditText startPitchTextView = (EditText) stageGroup.findViewById(R.id.textViewStartPitch);
		// Values show as the raw double plus Hz, e.g. 200.0Hz.
		startPitchTextView.setText(settings.startCarrier+"Hz");
		startPitchTextView.setOnClickListener(new StartPitchClickListener(this, settings, stageIndex));

		//set the startBeat text view and onClickListener
		EditText startBeatTextView = (EditText) stageGroup.findViewById(R.id.textViewStartBeat);
		startBeatTextView.setText(settings.startFrequency+"Hz");
		startBeatTextView.setOnClickListener(new StartBeatClickListener(this, settings, stageIndex));
		
		//set the endPitch text view and onClickListener
		EditText endPitchTextView = (EditText) stageGroup.findViewById(R.id.textViewEndPitch);
		endPitchTextView.setText(settings.endCarrier+"Hz");
		endPitchTextView.setOnClickListener(new EndPitchClickListener(this, settings, stageIndex));

		//set the endBeat text view and onClickListener
		EditText endBeatTextView = (EditText) stageGroup.findViewById(R.id.textViewEndBeat);
		endBeatTextView.setText(settings.endFrequency+"Hz");
		endBeatTextView.setOnClickListener(new EndBeatClickListener(this, settings, stageIndex));
		
		
		SeekBar startPitchSeekBar = (SeekBar) stageGroup.findViewById(R.id.seekBarStartPitch);
		// setProgress runs before the new listener is attached, and any leftover listener sees
		// fromUser false, so the text set above stays. The ranges must match the bar's seek
		// listener, else the bar opens at a different value than it writes.
		startPitchSeekBar.setProgress(progressOf(settings.startCarrier, 50.0, 1000.0));
		startPitchSeekBar.setOnSeekBarChangeListener(new StartPitchSeekListener(this, startPitchTextView, settings));
		
		SeekBar startBeatSeekBar = (SeekBar) stageGroup.findViewById(R.id.seekBarStartBeat);
		startBeatSeekBar.setProgress(progressOf(settings.startFrequency, 0.1, 100.0));
		startBeatSeekBar.setOnSeekBarChangeListener(new StartBeatSeekListener(this, startBeatTextView, settings));
		
		
		SeekBar endPitchSeekBar = (SeekBar) stageGroup.findViewById(R.id.seekBarEndPitch);
		endPitchSeekBar.setProgress(progressOf(settings.endCarrier, 50.0, 1000.0));
		endPitchSeekBar.setOnSeekBarChangeListener(new EndPitchSeekListener(this, endPitchTextView, settings));
		
		SeekBar endBeatSeekBar = (SeekBar) stageGroup.findViewById(R.id.seekBarEndBeat);
		endBeatSeekBar.setProgress(progressOf(settings.endFrequency, 0.1, 100.0));
		endBeatSeekBar.setOnSeekBarChangeListener(new EndBeatSeekListener(this, endBeatTextView, settings));
		
		
		TextView startPitchHelp = (TextView) stageGroup.findViewById(R.id.startPitchHelp);
		TextView endPitchHelp = (TextView) stageGroup.findViewById(R.id.endPitchHelp);
		
		TextView startBeatHelp = (TextView) stageGroup.findViewById(R.id.startBeatHelp);
		TextView endBeatHelp = (TextView) stageGroup.findViewById(R.id.endBeatHelp);
		
		// One help listener of each kind serves both its start and end labels.
		PitchHelpClickListener pitchHelpListener = new PitchHelpClickListener(this);
		startPitchHelp.setOnClickListener(pitchHelpListener);
		endPitchHelp.setOnClickListener(pitchHelpListener);
		
		BeatHelpClickListener beatHelpListener = new BeatHelpClickListener(this);
		startBeatHelp.setOnClickListener(beatHelpListener);
		endBeatHelp.setOnClickListener(beatHelpListener);
		
		
	return stageGroup;
    }
    
    /**
     * Every group has a single child, so return one.
     */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (debug)
			Log.d("BBB", "Returning a child count of 1.");
		// Also 1 for the trailing add-stage group.
		return 1;
	}

	
	@Override
	public Object getGroup(int groupPosition) {
		return session.getStages().get(groupPosition);
	}

	/**
	 * We always want at least one extra group as
	 * a special case, the add stage view.
	 */
	@Override
	public int getGroupCount() {
		
		int groupCount;
		
		if(session.getStages() == null){
			// A null stage list counts as empty, leaving only the add-stage group.
			groupCount = 0;
		}else{
			groupCount = session.getStages().size();
		}
		
		if (debug)
			Log.d("BBB", "Returning a group count of " + groupCount + " .");
		
		// The extra group is the add-stage header: 3 stages give 4 groups, positions 0 to 2 being
		// stages and 3 the header.
		return(groupCount + 1);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * This needs to create or recycle a group view appropriate to the group
	 * specified by groupPosition (indicating where this group is in the parent 
	 * 1st -> last).
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		
		if (debug)
			Log.d("BBB", "Getting a group view.");
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null){
    		if (debug)
    			Log.d("BBB", "Inflating a group layout.");
    	}else{
	    	if (debug)
    			Log.d("BBB", "Recycling a group layout.");
    	}
		
        // Both branches inflate a new view, so the header kind always matches its position
        // whatever convertView held.
        if (groupPosition == getGroupCount()-1){
        	convertView = inflater.inflate(R.layout.stage_list_add_header, null);
        	TextView t = (TextView) convertView.findViewById(R.id.stage_list_header);
        	t.setOnClickListener(new AddStageClickListener(this, convertView));
        } else {
        	convertView = inflater.inflate(R.layout.stage_list_header, null);
        	TextView t = (TextView) convertView.findViewById(R.id.stage_list_header);
        	// Stages are numbered from 1, so position 0 shows Stage 1.
        	t.setText("Stage " + (groupPosition+1));
        	ImageView close = (ImageView) convertView.findViewById(R.id.close);
        	// The remove listener keeps this position as the stage to remove.
        	close.setOnClickListener(new RemoveStageListener(this, groupPosition));
        }
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift as stages are added or removed, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}	
}
