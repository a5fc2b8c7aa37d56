/*
 * Ties a stage's start-pitch seek bar to its text field and settings: dragging previews the value
 * in the text only, and startCarrier is set when the touch ends, then the builder's adapter
 * redraws.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.widget.EditText;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.math.ProgressScale;

class StartPitchSeekListener implements SeekBar.OnSeekBarChangeListener{
	final StageListAdapter adapter;
	final EditText text;
	final BeatSettings stage;
	
	
	StartPitchSeekListener(StageListAdapter adapter, EditText text, BeatSettings stage){
		this.adapter = adapter;
		this.text = text;
		this.stage = stage;
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser == true){
			double value = ProgressScale.scaleProgress(progress, 50d, 1000d);
			// Progress 90 gives a fraction of 0.5, so 950 times 0.5 plus 50 is 525.0Hz; other
			// values are truncated to one decimal.
			value = ((int)(value*10))/(double)10;
			text.setText(value+"Hz");
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		double value = ProgressScale.scaleProgress(seekBar.getProgress(), 50.0, 1000.0);
		value = ((int)(value*10))/(double)10;
		stage.startCarrier = value;
		adapter.fragment.stageAdapter.notifyDataSetChanged();
	}
}
