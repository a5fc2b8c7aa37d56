/*
 * Opens the fragment's value dialog for the start beat of stage stageIndex, seeded with its
 * startFrequency on a 0.1 to 100 range; the last argument is true in both start listeners.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;

class StartBeatClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		BeatSettings stage;
		int stageIndex;
		
		StartBeatClickListener(StageListAdapter adapter, BeatSettings stage, int stageIndex){
			this.adapter = adapter;
			this.stage = stage;
			this.stageIndex = stageIndex;
		}
		
		@Override
		public void onClick(View v) {
			adapter.fragment.showBeatDialog(0.1d, stage.startFrequency, 100d, true, stageIndex, true);
		}
	}
