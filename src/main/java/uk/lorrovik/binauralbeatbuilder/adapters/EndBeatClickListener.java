/*
 * Opens the fragment's value dialog for the end beat of stage stageIndex, seeded with its
 * endFrequency on a 0.1 to 100 range; the fourth argument is true in both beat listeners, the last
 * false in both end listeners.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;

class EndBeatClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		BeatSettings stage;
		int stageIndex;
		
		EndBeatClickListener(StageListAdapter adapter, BeatSettings stage, int stageIndex){
			this.adapter = adapter;
			this.stage = stage;
			this.stageIndex = stageIndex;
		}
		
		@Override
		public void onClick(View v) {
			adapter.fragment.showBeatDialog(0.1d, stage.endFrequency, 100d, true, stageIndex, false);
		}
	}
