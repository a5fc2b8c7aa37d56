/*
 * Runnable whose every run calls the player's advanceKeypoint and keeps no state of its own.
 */
package uk.lorrovik.binauralbeatbuilder.services;

class SessionTask implements Runnable {
	
	final SessionPlayer player;

	SessionTask(SessionPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		player.advanceKeypoint();
	}

}
