package uk.lorrovik.binauralbeatbuilder.services;

import android.os.Binder;

/**
 * A binder for the player that can be used to acquire a reference to the player.
 */
public class SessionBinder extends Binder {

	final SessionPlayer player;
	
	public SessionBinder(SessionPlayer player) {
		this.player = player;
	}

	/**
	 * Returns the same player passed to the constructor.
	 */
	public SessionPlayer getPlayer() {
		return player;	
	}
}
