package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the over-time input when the over-time field is clicked.
 */
class OverTimeClickListener implements OnClickListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;

    /**
     * Instantiates a new over time click listener.
     */
    OverTimeClickListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // The field is visible only for ending type 1, so this picker opens only then, pre-filled
        // with endingTime.
        fragment.showOverTimeInput();

    }
}
