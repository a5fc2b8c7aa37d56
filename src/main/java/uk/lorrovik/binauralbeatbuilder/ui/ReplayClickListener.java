/*
 * Click handler set on the play button once a session has finished; a click rewinds to zero and
 * restores the play icon.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {

    private final SessionPlayerFragment player;

    ReplayClickListener(SessionPlayerFragment sessionPlayerFragment) {
        this.player = sessionPlayerFragment;
    }

    @Override
    public void onClick(View v) {
        player.resetPlayButton();
    }
}
