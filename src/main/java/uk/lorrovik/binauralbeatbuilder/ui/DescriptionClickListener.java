package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the description dialog when the description field is clicked.
 */
class DescriptionClickListener implements OnClickListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;

    /**
     * Instantiates a new description click listener.
     */
    DescriptionClickListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Every click builds a new description dialog seeded from the field's current text.
        fragment.showDescriptionDialog();

    }
}
