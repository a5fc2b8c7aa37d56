/*
 * Opens the fragment's value dialog for the start pitch of stage stageIndex, seeded with its
 * startCarrier on a 50 to 1000 range; the fourth argument is false in both pitch listeners.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;

class StartPitchClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		BeatSettings stage;
		int stageIndex;
		
		StartPitchClickListener(StageListAdapter adapter, BeatSettings stage, int stageIndex){
			this.adapter = adapter;
			this.stage = stage;
			this.stageIndex = stageIndex;
		}
		
		@Override
		public void onClick(View v) {
			adapter.fragment.showBeatDialog(50d, stage.startCarrier, 1000d, false, stageIndex, true);
		}
	}
