package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;

/**
 * Stores the chosen ending type and shows the over-time field only for
 * the second choice.
 */
class EndingSelectedListener implements OnItemSelectedListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;
    
    /** The over time text. */
    final EditText overTimeText;

    /**
     * Instantiates a new ending selected listener.
     *
     * @param overTimeText the over time text
     */
    EndingSelectedListener(SessionBuilderFragment f, EditText overTimeText) {
        this.fragment = f;
        this.overTimeText = overTimeText;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View itemSelected,
                               int selectedItemPosition, long selectedId) {
        // The position becomes endingType unchanged, so the order of endings_array must match 0, 1
        // and 2. Only 1 shows the over-time field. Any other position changes neither the field
        // nor endingType.
        switch (selectedItemPosition) {
            case 0:
                overTimeText.setVisibility(View.GONE);
                fragment.session.endingType = 0;
                break;
            case 1:
                overTimeText.setVisibility(View.VISIBLE);
                fragment.session.endingType = 1;
                break;
            case 2:
                overTimeText.setVisibility(View.GONE);
                fragment.session.endingType = 2;
                break;
        }

    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> spinner) {

    }
}
