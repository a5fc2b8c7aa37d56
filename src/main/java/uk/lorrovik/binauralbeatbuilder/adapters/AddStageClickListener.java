/*
 * Handles a tap on the add-stage header: it clears focus from the session name field in the
 * builder fragment's view, then asks the stage adapter to add a stage.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class AddStageClickListener implements View.OnClickListener{
		View view;
		StageListAdapter stageAdapter;

		AddStageClickListener(StageListAdapter stageAdapter, View view){
			this.stageAdapter = stageAdapter;
			this.view = view;
		}
		
		@Override
		public void onClick(View v) {
			stageAdapter.fragment.getView().findViewById(R.id.session_builder_session_name).clearFocus();
			stageAdapter.addStage(view);
		}
}
