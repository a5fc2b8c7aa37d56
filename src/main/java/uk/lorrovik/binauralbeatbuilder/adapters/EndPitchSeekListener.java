/*
 * Ties a stage's end-pitch seek bar to its text field and settings: while dragging, the text
 * previews the value, and endCarrier is only set when the touch ends, followed by a redraw through
 * the builder's adapter.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.widget.EditText;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.math.ProgressScale;

class EndPitchSeekListener  implements SeekBar.OnSeekBarChangeListener{
	final StageListAdapter adapter;
	final EditText text;
	final BeatSettings stage;
	
	EndPitchSeekListener(StageListAdapter adapter, EditText text, BeatSettings stage){
		this.adapter = adapter;
		this.text = text;
		this.stage = stage;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser == true){
			double value = ProgressScale.scaleProgress(progress, 50.0, 1000.0);
			// Truncates rather than rounds: progress 50 gives about 192.989 on this scale and
			// shows 192.9Hz.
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
		stage.endCarrier = value;
		adapter.fragment.stageAdapter.notifyDataSetChanged();
	}
}
