/*
 * Opens the fragment's value dialog for the end pitch of stage stageIndex, seeded with its
 * endCarrier on a 50 to 1000 range; the fourth argument is false in both pitch listeners, the last
 * false in both end listeners.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;

class EndPitchClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		BeatSettings stage;
		int stageIndex;
		
		EndPitchClickListener(StageListAdapter adapter, BeatSettings stage, int stageIndex){
			this.adapter = adapter;
			this.stage = stage;
			this.stageIndex = stageIndex;
		}
		
		@Override
		public void onClick(View v) {
			adapter.fragment.showBeatDialog(50d, stage.endCarrier, 1000d, false, stageIndex, false);
		}
	}
