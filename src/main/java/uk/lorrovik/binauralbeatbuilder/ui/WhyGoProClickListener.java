/*
 * Opens WhyGoProFragment through MainActivity.showFragment, which adds it to the back stack, so up
 * returns to the screen before.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

class WhyGoProClickListener implements View.OnClickListener {
    final AboutFragment owner;

    WhyGoProClickListener(AboutFragment current) {
        owner = current;

    }

    /**
     * The owner must be attached to a MainActivity, or this cast throws.
     */
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).showFragment(WhyGoProFragment.class);
    }
}
