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
	
	public ToneSegment(SessionPlayer player, long startTime, double carrier, double beat) {
		this.player = player;
		this.startTime = startTime;
		this.startFrequency = carrier;
		// The second tone is the carrier plus the beat: carrier 200 with beat 10 gives 210.
		this.endFrequency = carrier + beat;
		// This constructor always uses full volume, 100.
		this.volume = 100;
	}

	public ToneSegment(SessionPlayer player, long startTime, double carrier, double beat, int volume) {
		this.player = player;
		this.startTime = startTime;
		this.startFrequency = carrier;
		this.endFrequency = carrier + beat;
		this.volume = volume;
	}
}
