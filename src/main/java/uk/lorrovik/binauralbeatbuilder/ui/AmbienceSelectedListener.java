package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * Stores the chosen ambience in the session.
 */
class AmbienceSelectedListener implements OnItemSelectedListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;

    /**
     * Instantiates a new ambience selected listener.
     */
    AmbienceSelectedListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long arg3) {
        // Stores the raw position, which setSession passes back to setSelection. The order of
        // ambient_noise_titles therefore fixes what each stored value means.
        fragment.session.ambience = position;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
