package belvilor.fakespaceinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The sound player's muting and its UFO loop. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {

	private final SoundEffect sound = new SoundEffect(RuntimeEnvironment.getApplication());
	private final ShadowSoundPool pool = shadowOf((SoundPool) Device.field(sound, "mSoundPool"));

	@Test
	public void anyModeAboveZeroMutesTheSounds() {
		sound.PlayMode(1);
		sound.PlaySound(5);
		assertFalse(pool.wasResourcePlayed(R.raw.tama));
		sound.PlayMode(0);
		sound.PlaySound(5);
		assertTrue(pool.wasResourcePlayed(R.raw.tama));
	}

	@Test
	public void theUfoLoopRepeatsAndComesBackAfterAStop() {
		sound.PlaySound(7);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.ufo_go).get(0).loop);
		sound.PlaySound(8);
		assertTrue(pool.wasResourcePlayed(R.raw.ufo_del));

		// a stop while the UFO flies keeps its loop, which comes back with the last sound
		sound.PlaySound(7);
		sound.PlaySound(5);
		sound.PlayMode(1);
		sound.PlayMode(0);
		pool.clearPlayed();
		sound.ReStart();
		assertTrue(pool.wasResourcePlayed(R.raw.tama));
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.ufo_go).get(0).loop);

		// a stop right after the UFO's start brings its loop back once
		sound.PlayMode(1);
		sound.PlayMode(0);
		pool.clearPlayed();
		sound.ReStart();
		assertEquals(1, pool.getResourcePlaybacks(R.raw.ufo_go).size());
	}
}
