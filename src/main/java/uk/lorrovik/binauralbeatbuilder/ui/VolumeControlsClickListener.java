/*
 * Shows or hides the player screen's volume controls by passing that view to the owner's
 * toggleVisibility on each click.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class VolumeControlsClickListener implements View.OnClickListener {
    final SessionPlayerFragment owner;

    VolumeControlsClickListener(SessionPlayerFragment parentFragment) {
        owner = parentFragment;
    }

    public void onClick(View v) {
        owner.toggleVisibility(owner.rootView.findViewById(R.id.volumeControls));
    }
}
