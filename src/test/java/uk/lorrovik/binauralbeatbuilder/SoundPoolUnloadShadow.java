/*
 * A Robolectric shadow of SoundPool that records every sample id passed to unload, in call order,
 * in the unloaded list that tests read back. It always reports success.
 */
package uk.lorrovik.binauralbeatbuilder;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Robolectric's SoundPool, which also keeps the sample ids that the app unloads. */
@Implements(SoundPool.class)
public class SoundPoolUnloadShadow extends ShadowSoundPool
{
	final List<Integer> unloaded = new ArrayList<>();

	@Implementation
	protected boolean unload(int soundId)
	{
		unloaded.add(soundId);
		return true;
	}
}
