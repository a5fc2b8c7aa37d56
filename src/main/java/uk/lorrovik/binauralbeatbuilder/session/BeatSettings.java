/*
 * Holds one beat segment: a beat frequency and a carrier that each move from a start value to an
 * end value over a duration in seconds, plus start and end volumes. The rate getters turn each
 * pair into a change per second, matches compares two segments by frequencies, carriers and
 * duration, and toString builds a short label.
 */
package uk.lorrovik.binauralbeatbuilder.session;

import uk.lorrovik.util.TimeFormatter;

public class BeatSettings {
    public double startFrequency = 4;
    public double endFrequency = 4;
    public double startCarrier = 200;
    public double endCarrier = 200;
    public int duration = 60;
    public int startVolume = 100;
    public int endVolume = 100;
    boolean isEnding;
    boolean enabled = true;

    public BeatSettings() {
    }

    public BeatSettings(double startFrequency, double endFrequency, double startCarrier, double endCarrier, int duration) {
        this.startFrequency = startFrequency;
        this.endFrequency = endFrequency;
        this.startCarrier = startCarrier;
        this.endCarrier = endCarrier;
        this.duration = duration;
    }

    public double getStartFrequency() {
        return startFrequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public BeatSettings(double startFrequency, double endFrequency, double startCarrier, double endCarrier, int duration, int startVolume, int endVolume) {
        this.startFrequency = startFrequency;
        this.endFrequency = endFrequency;
        this.startCarrier = startCarrier;
        this.endCarrier = endCarrier;
        this.duration = duration;
        this.startVolume = startVolume;
        this.endVolume = endVolume;
    }

    /**
     * Volumes and the enabled and ending flags are not compared; doubles are compared exactly.
     */
    public boolean matches(BeatSettings settings) {
        if (settings.startFrequency == this.startFrequency &&
                settings.endFrequency == this.endFrequency &&
                settings.startCarrier == this.startCarrier &&
                settings.endCarrier == this.endCarrier &&
                settings.duration == this.duration) {
            return true;
        }
        return false;
    }


    public double getEndFrequency() {
        return endFrequency;
    }

    public double getStartCarrier() {
        return startCarrier;
    }

    public double getEndCarrier() {
        return this.endCarrier;
    }

    public int getStartVolume() {
        return this.startVolume;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Duration is kept in seconds, so 60 becomes 60000 milliseconds.
     */
    public int getDurationMillis() {
        return duration * 1000;
    }

    /**
     * Change in beat frequency per second: 4 Hz to 10 Hz over 60 seconds gives 6 / 60 = 0.1. When
     * both ends are equal, 0 is returned before any division.
     */
    public double getFrequencyRate() {
        if (startFrequency == endFrequency) {
            return 0;
        }
        return (this.endFrequency - this.startFrequency) / getDuration();
    }

    public double getCarrierRate() {
        if (startCarrier == endCarrier) {
            return 0;
        }
        return (this.endCarrier - this.startCarrier) / getDuration();
    }

    public double getVolumeRate() {
        if (startVolume == endVolume) {
            return 0;
        }
        // The cast makes the division floating-point: 100 to 50 over 60 seconds gives -50 / 60 ≈
        // -0.833, where int division would give 0.
        return ((double) this.endVolume - this.startVolume) / getDuration();
    }

    @Override
    public String toString() {
        // Builds the start frequency, then "for" if it does not change, or else "to", the end
        // frequency and "over", then the TimeFormatter text for the duration, e.g. "4.0Hz to
        // 10.0Hz over " followed by that text.
        String output = "";

        output += startFrequency + "Hz ";

        if (startFrequency == endFrequency) {
            output += "for ";
        } else {
            output += "to " + endFrequency + "Hz over ";
        }

        output += TimeFormatter.format(duration, true);

        return output;
    }
}
