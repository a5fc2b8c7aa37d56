/*
 * Callbacks to a listener when the beat player stops or is set.
 */
package uk.lorrovik.binauralbeatbuilder.listeners;

import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;

public interface BeatPlayerListener {
    void onPlayerStopped();

    void onBeatPlayerSet(BeatPlayer beatPlayer);
}
