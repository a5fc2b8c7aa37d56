package uk.lorrovik.binauralbeatbuilder.services;

/**
 * A class representing tone points generated from a session.
 */
public class ToneSegment {
	long startTime;
	double startFrequency;
	double endFrequency;
	int volume;
	final SessionPlayer player;
	
	public ToneSegment(SessionPlayer player, long startTime, double startFrequency, double velocity) {
		this.player = player;
		this.startTime = startTime;
		this.startFrequency = startFrequency;
		// The end is start plus velocity: start 10 with velocity -2 gives 8.
		this.endFrequency = startFrequency + velocity;
		// This constructor always uses full volume, 100.
		this.volume = 100;
	}

	public ToneSegment(SessionPlayer player, long startTime, double startFrequency, double velocity, int volume) {
		this.player = player;
		this.startTime = startTime;
		this.startFrequency = startFrequency;
		this.endFrequency = startFrequency + velocity;
		this.volume = volume;
	}
}
