package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the name dialog when the name field is clicked.
 */
class NameClickListener implements OnClickListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;

    /**
     * Instantiates a new name click listener.
     */
    NameClickListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Every click builds a new dialog; the name field is never edited in place.
        fragment.showNameDialog();

    }
}
