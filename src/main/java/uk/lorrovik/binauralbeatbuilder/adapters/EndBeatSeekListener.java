/*
 * Ties a stage's end-beat seek bar to its text field and settings: dragging only previews the
 * value in the text, and endFrequency is written once the touch ends, after which the builder's
 * adapter redraws the rows.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.widget.EditText;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.math.ProgressScale;

class EndBeatSeekListener implements SeekBar.OnSeekBarChangeListener{
	final StageListAdapter adapter;
	final EditText text;
	final BeatSettings stage;
	
	EndBeatSeekListener(StageListAdapter adapter, EditText text, BeatSettings stage){
		this.adapter = adapter;
		this.text = text;
		this.stage = stage;
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress called from code reports fromUser false, leaving the text alone.
		if(fromUser == true){
			double value = ProgressScale.scaleProgress(progress, 0.1, 100);
			// Truncates to one decimal: progress 50 maps to about 15.136 and shows 15.1Hz.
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
		stage.endFrequency = value;
		adapter.fragment.stageAdapter.notifyDataSetChanged();
	}
}
