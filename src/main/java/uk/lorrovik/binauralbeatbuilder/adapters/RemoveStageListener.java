/*
 * Click handler tied to one stage's group index, given at creation: a click collapses that group
 * in the adapter's list view, then asks the adapter to remove the stage.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

class RemoveStageListener implements View.OnClickListener{
		StageListAdapter adapter;
		int stageIndex;
		
		RemoveStageListener(StageListAdapter adapter, int stageIndex){
			this.adapter = adapter;
			this.stageIndex = stageIndex;
		}
		
		@Override
		public void onClick(View v) {
	        // Collapse first, while stageIndex still names this stage's group, then remove it.
	        adapter.listView.collapseGroup(stageIndex);
	        adapter.removeStage(stageIndex);
		}
	}
