/*
 * Asks the builder fragment for its time input for the stage index fixed when the listener was
 * made.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

class StageTimeClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		int stageIndex;
		StageTimeClickListener(StageListAdapter adapter, int stageIndex){
			this.adapter = adapter;
			this.stageIndex = stageIndex;
		}
		@Override
		public void onClick(View v) {
			adapter.fragment.showStageTimeInput(stageIndex);		
		}
	}
