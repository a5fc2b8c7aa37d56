/*
 * Replaces AudioTrack's native calls under Robolectric wherever this shadow is configured, giving
 * a fixed output rate and writes that take real time.
 */
package uk.lorrovik.binauralbeatbuilder;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the device's audio output: Robolectric's host has none, so it reports no native
 * output sample rate. This one reports 44100 Hz, as a phone does, and a write takes as long as
 * its 16-bit mono samples play, so a track's filler thread runs at a device's pace.
 */
@Implements(AudioTrack.class)
public class DeviceAudioShadow extends ShadowAudioTrack
{
	@Implementation
	protected static int native_get_output_sample_rate(int streamType)
	{
		return 44100;
	}

	@Override
	@Implementation
	protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking)
	{
		try
		{
			// The sleep follows from the bytes at 2 bytes per sample and 44100 samples per second:
			// 8820 bytes sleep 100 ms, and even the smallest write sleeps 1 ms.
			Thread.sleep(Math.max(1, sizeInBytes * 1000L / (2 * 44100)));
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag, so the writing thread can still see it after the sleep
			// is cut short.
			Thread.currentThread().interrupt();
		}
		// After the delay, the write still goes through the parent shadow's handling.
		return super.native_write_byte(audioData, offsetInBytes, sizeInBytes, format, isBlocking);
	}
}
