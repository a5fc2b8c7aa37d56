/*
 * Opens the FAQ fragment at item 5 when a pitch help label is tapped; one instance serves both
 * start and end labels, and the fragment's activity must be a MainActivity for the cast to
 * succeed.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.os.Bundle;
import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.ui.FaqFragment;

class PitchHelpClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		
		PitchHelpClickListener(StageListAdapter adapter){
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v) {
			Bundle args = new Bundle();
			args.putInt("INIT_ITEM_TAG", 5);
			((MainActivity) adapter.fragment.getActivity()).showFragmentWithArgs(FaqFragment.class, args);
		}
	}
