/*
 * Binder holding one BeatPlayer, which getPlayer hands back unchanged.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.os.Binder;

public class PlayerBinder extends Binder {
    final BeatPlayer player;
    public PlayerBinder(BeatPlayer player) {
        this.player = player;
    }
    public BeatPlayer getPlayer(){
        return player;
    }
}
