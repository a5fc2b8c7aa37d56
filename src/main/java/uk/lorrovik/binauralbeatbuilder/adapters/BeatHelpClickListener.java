package uk.lorrovik.binauralbeatbuilder.adapters;

import android.os.Bundle;
import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.ui.FaqFragment;

class BeatHelpClickListener implements View.OnClickListener{
		StageListAdapter adapter;
		
		BeatHelpClickListener(StageListAdapter adapter){
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v) {
			Bundle args = new Bundle();
			// Same key as the pitch help with a different item. The value from getActivity() must be a
			// MainActivity or the cast throws.
			args.putInt("INIT_ITEM_TAG", 4);
			((MainActivity) adapter.fragment.getActivity()).showFragmentWithArgs(FaqFragment.class, args);	
		}
	}
