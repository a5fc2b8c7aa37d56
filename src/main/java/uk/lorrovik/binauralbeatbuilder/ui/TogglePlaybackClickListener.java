/*
 * Click handler for the player's play/pause button; each click defers to the fragment's
 * togglePlayback, which decides whether to start, resume or pause.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class TogglePlaybackClickListener implements View.OnClickListener {

    private final SessionPlayerFragment player;

    TogglePlaybackClickListener(SessionPlayerFragment sessionPlayerFragment) {
        this.player = sessionPlayerFragment;
    }

    @Override
    public void onClick(View v) {
        player.togglePlayback();
    }
}
