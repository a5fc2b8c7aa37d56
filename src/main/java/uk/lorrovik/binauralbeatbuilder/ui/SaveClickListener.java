package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Each click toggles playback on the owner.
 */
class SaveClickListener implements View.OnClickListener {
    final SessionPlayerFragment owner;

    SaveClickListener(SessionPlayerFragment currentFragment) {
        owner = currentFragment;
    }

    public void onClick(View v) {
        owner.togglePlayback();
    }
}
