/*
 * Ties a stage's start-beat seek bar to its text field and settings: drags preview the value in
 * the text, and startFrequency is written only when the touch ends, then the builder's adapter
 * redraws.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.widget.EditText;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.math.ProgressScale;

class StartBeatSeekListener implements SeekBar.OnSeekBarChangeListener{
	final StageListAdapter adapter;
	final EditText text;
	final BeatSettings stage;
	
	StartBeatSeekListener(StageListAdapter adapter, EditText text, BeatSettings stage){
		this.adapter = adapter;
		this.text = text;
		this.stage = stage;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		if(fromUser == true){
			//if the event was started by the user, this is the preview update
			double value = ProgressScale.scaleProgress(progress, 0.1, 100);
			// Truncates to one decimal: progress 90 gives a log fraction of 0.5, so 99.9 times 0.5
			// plus 0.1 is 50.05, shown as 50.0Hz.
			value = ((int)(value*10))/(double)10;
			text.setText(value+"Hz");
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		double value = ProgressScale.scaleProgress(seekBar.getProgress(), 0.1, 100);
		value = ((int)(value*10))/(double)10;
		stage.startFrequency = value;
		adapter.fragment.stageAdapter.notifyDataSetChanged();
	}
}
