/*
 * Connects the play button's clicks to BeatPlayerFragment.onPlayClicked; what a click does is
 * decided there, from the fragment's own state.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Simple click listener class that forwards clicks to the owning fragment
 */
class PlayClickListener implements View.OnClickListener
{
    final BeatPlayerFragment owner;

    PlayClickListener(BeatPlayerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Every click is passed on with its view; this listener keeps no state of its own.
        owner.onPlayClicked(v);
    }
}
