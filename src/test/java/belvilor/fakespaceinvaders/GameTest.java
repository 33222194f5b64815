/*
 * Drives the game as the activity runs it. Each test builds a Device, which launches the activity,
 * creates the surface and starts the game thread. The test then steers the game with touches, Back
 * and lifecycle calls, and polls the game's own fields by reflection while the main looper runs in
 * real time. The game thread writes those fields, so conditions are polled with runUntil instead
 * of checked once. Preferences are written before the Device is built, because the activity reads
 * them at launch.
 */
package belvilor.fakespaceinvaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.function.IntSupplier;

/** The game's jobs, as the activity runs them: attract mode, play and its options. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Device device;

	@After
	public void close() {
		device.close();
	}

	/**
	 * A sound counts as played if either player's pool, effects or background, played it.
	 */
	private boolean played(int sound) {
		try {
			return device.sounds("sEff").wasResourcePlayed(sound) || device.sounds("sEbg").wasResourcePlayed(sound);
		} catch (ConcurrentModificationException playingNow) {
			// the game thread added a sound while the list was read; the next poll reads again
			return false;
		}
	}

	private void startGame(int option) {
		((Globals) device.activity.getApplication()).GameMode = option;
		device.startGame();
	}

	@Test
	public void attractModeRunsTheTitleAndTheDemoBoardSilently() {
		device = new Device();
		// Anything the game draws lands in device.screen through the holder's lockCanvas, so a
		// non-zero pixel means frames are being presented.
		device.runUntil("frames shown", 3000, () -> device.screen.getPixel(160, 40) != 0);
		// the demo ship follows its script
		device.runUntil("demo board played", 60000, () -> device.game.jikiX != 17);
		assertTrue(device.game.gameMode >= 1);
		// The demo board plays with no march, shot or hit sound.
		assertFalse(played(R.raw.mov1) || played(R.raw.tama) || played(R.raw.inv_del));

		// a resized surface rescales the running game
		device.game.surfaceChanged((SurfaceHolder) Device.field(device.game, "mHolder"), PixelFormat.RGBA_8888, 225, 310);
		assertEquals(1, (float) Device.field(device.game, "scale"), 0);
		assertTrue(device.gameThread().isAlive());
	}

	@Test
	public void aLongPressStartsAManualGameSpendingACredit() {
		// Two credits are stored before launch. Starting a game must bring the stored count down
		// to one.
		Device.prefs().edit().putInt("CREDIT", 2).commit();
		device = new Device();
		device.startGame();
		assertEquals(SurfaceView.option_MANUAL, device.game.playOption);
		device.runUntil("credit spent", 3000, () -> Device.prefs().getInt("CREDIT", 0) == 1);
		// The ad bar is hidden while a game is in play.
		assertEquals(View.GONE, device.activity.findViewById(R.id.adView).getVisibility());
		device.runUntil("UFO timer started", 10000, () -> Device.field(device.game, "mainTimer") != null);
	}

	@Test
	public void theJoystickSteersAndATouchOnTheRightOrASecondFingerFires() {
		device = new Device();
		device.startGame();
		// x 40 near the bottom is on the joystick. The drag moves 32 px right in 4 px steps, which
		// tilts the stick to the right (Joystick 1).
		device.touch(MotionEvent.ACTION_DOWN, 40, 400);
		device.drag(40, 72, 400);
		assertEquals(R.drawable.stick_right_keep, device.image(R.id.imageView));
		assertEquals(1, device.game.Joystick, 0);
		device.runUntil("ship steered right", 15000, () -> device.game.jikiX > 40);
		device.touch(MotionEvent.ACTION_UP, 72, 400);
		assertEquals(R.drawable.stick_center_keep, device.image(R.id.imageView));
		assertEquals(0, device.game.Joystick, 0);

		// A touch at x 280 is on the fire button. Its image switches at once, and the shot appears
		// 6 px right of the ship's x.
		device.touch(MotionEvent.ACTION_DOWN, 280, 400);
		assertEquals(R.drawable.button_off, device.image(R.id.imageBtn));
		device.runUntil("shot fired", 3000, () -> device.game.tamaX == device.game.jikiX + 6);
		device.touch(MotionEvent.ACTION_UP, 280, 400);
		// Releasing the button clears jikiTamaState.
		assertEquals(0, device.game.jikiTamaState);

		device.touch(MotionEvent.ACTION_DOWN, 40, 400);
		// A finger on the joystick alone does not fire.
		assertEquals(0, device.game.jikiTamaState);
		// A second finger on the fire side fires even while the first finger stays on the
		// joystick.
		device.secondFinger(40, 280, 400);
		assertEquals(1, device.game.jikiTamaState);
		assertEquals(R.drawable.button_off, device.image(R.id.imageBtn));
	}

	@Test
	public void aSwipeLowMovesTheShipAndAboveTheAttackLineFires() {
		Device.prefs().edit().putInt("Controller", Globals.CONTROL_SWIPE).commit();
		device = new Device();
		device.startGame();
		// Logical y 300 is converted to device pixels. swipePos is the finger's x in logical units
		// minus 7: 200 / 1.4222 - 7 ≈ 133.6.
		float low = 300 * Device.SCALE;
		device.touch(MotionEvent.ACTION_DOWN, 148, low);
		device.drag(148, 200, low);
		assertEquals(200 / Device.SCALE - 7, device.game.swipePos, 0.01);
		assertEquals(0, device.game.jikiTamaState);
		device.runUntil("ship follows the finger", 15000, () -> device.game.jikiX > 100);

		float high = 200 * Device.SCALE;
		// Above the attack line the drag only fires: swipePos keeps its last low value while
		// jikiTamaState becomes 1.
		device.drag(200, 180, high);
		assertEquals(200 / Device.SCALE - 7, device.game.swipePos, 0.01);
		assertEquals(1, device.game.jikiTamaState);
		device.runUntil("shot fired", 3000, () -> device.game.tamaX > 0);
	}

	@Test
	public void invadersAreShotForPointsAndTheGameEndsWhenNoShipIsLeft() {
		device = new Device();
		device.startGame();
		// These are the game's live arrays, so each poll sees the invaders' bullets as they move.
		boolean[] flying = (boolean[]) Device.field(device.game, "inv_TamaF");
		int[] bulletX = (int[]) Device.field(device.game, "inv_TamaX");
		int[] bulletY = (int[]) Device.field(device.game, "inv_TamaY");
		// the player fires from under the invaders until a hit scores, then runs into their bullets
		device.touch(MotionEvent.ACTION_DOWN, 280, 400);
		// One-element arrays let the lambda keep its state from one poll to the next.
		boolean[] firing = { true };
		int[] last = { 17 };
		boolean[] respawned = { false };
		device.runUntil("game over", 120000, () -> {
			// Fire is held until the first hit scores. After that the ship is sent under the
			// lowest invader bullet above y 217, so that it gets hit.
			if (firing[0] && device.game.manHiScore > 0) {
				device.touch(MotionEvent.ACTION_UP, 280, 400);
				firing[0] = false;
			}
			int target = 110;
			int lowest = 0;
			for (int i = 0; i < flying.length && !firing[0]; i++) {
				if (flying[i] && bulletY[i] > lowest && bulletY[i] < 217) {
					lowest = bulletY[i];
					// Aiming 6 px left of the bullet matches the 6 px gap between the ship's x and
					// its shot's x.
					target = bulletX[i] - 6;
				}
			}
			// swipePos is written directly, in place of swipes; 110 is used when no bullet
			// qualifies.
			device.game.swipePos = target;
			// a lost ship comes back at the left
			respawned[0] |= last[0] > 50 && device.game.jikiX == 17;
			last[0] = device.game.jikiX;
			return device.game.gameMode != 0;
		});
		int score = device.game.manHiScore;
		assertTrue(respawned[0]);
		// The score is a multiple of 10, and the same value is saved as the manual high score.
		assertTrue(score > 0 && score % 10 == 0);
		assertEquals(score, Device.prefs().getInt("ManualHighScore", 0));
		// When the game ends, the ad bar returns and the game is back in attract mode.
		device.runUntil("ad shown again", 3000,
				() -> device.activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
		assertTrue(device.game.gameMode >= 1);
	}

	@Test
	public void backDuringPlayEndsTheGameWithoutSaving() {
		device = new Device();
		device.startGame();
		device.runUntil("playing", 15000, () -> Device.field(device.game, "mainTimer") != null);
		// Back during play neither finishes the activity nor saves a high score, and the game
		// drops back to attract mode.
		device.back();
		assertFalse(device.activity.isFinishing());
		device.runUntil("attract mode", 15000, () -> device.game.gameMode >= 1);
		assertEquals(SurfaceView.option_MANUAL, device.game.playOption);
		assertFalse(Device.prefs().contains("ManualHighScore"));
	}

	/**
	 * The timeout guards against a game thread that stays parked and never draws again.
	 */
	@Test(timeout = 30000)
	public void pauseStopsTheGameAtItsNextFrameAndResumeGoesOn() {
		device = new Device();
		device.run(1500);
		Thread thread = device.gameThread();
		device.controller.pause();
		// Once paused, the game thread parks in WAITING. The screen must then stay identical for a
		// full second.
		device.runUntil("game thread parked", 3000, () -> thread.getState() == Thread.State.WAITING);
		Bitmap frozen = device.screen.copy(Bitmap.Config.ARGB_8888, false);
		device.run(1000);
		assertTrue(frozen.sameAs(device.screen));
		device.controller.resume();
		device.runUntil("frames again", 5000, () -> !frozen.sameAs(device.screen));

		// leaving and coming back at once, before the game reaches its next frame
		device.controller.pause();
		device.controller.resume();
		Bitmap restored = device.screen.copy(Bitmap.Config.ARGB_8888, false);
		device.runUntil("frames again", 5000, () -> !restored.sameAs(device.screen));
		assertNotEquals(Thread.State.WAITING, thread.getState());
	}

	@Test
	public void playSoundsTheMarchTheShotAndTheHit() {
		device = new Device();
		device.startGame();
		device.touch(MotionEvent.ACTION_DOWN, 280, 400);
		device.runUntil("the march, the shot and the hit", 20000, () -> {
			// Holding the ship at 110 keeps it under the invaders, so shots hit and every march
			// step sounds.
			device.game.swipePos = 110;
			return played(R.raw.inv_del) && played(R.raw.tama) && played(R.raw.mov1) && played(R.raw.mov2)
					&& played(R.raw.mov3) && played(R.raw.mov4);
		});
	}

	@Test
	public void reverseTurnsTheViewOverFiresFromTheTouchedColumnAndSavesTheBestTime() {
		device = new Device();
		startGame(SurfaceView.option_REVERSE);
		// the control strip is at the top of the screen
		device.runUntil("view turned over", 3000, () -> device.screen.getPixel(160, 1) == Color.rgb(0, 0, 150));
		device.run(1000);
		boolean[] flying = (boolean[]) Device.field(device.game, "inv_TamaF");
		// After a second of play, no invader bullet flies without a touch.
		assertArrayEquals(new boolean[10], flying);

		device.touch(MotionEvent.ACTION_DOWN, 20, 200);
		device.secondFinger(20, 160, 200);
		// The second finger sets swipePosInv the same way swipePos is set: x / SCALE - 7.
		assertEquals(160 / Device.SCALE - 7, device.game.swipePosInv, 0.01);
		device.runUntil("bullet fired", 10000, () -> flying[0]);
		device.run(20);
		int x = ((int[]) Device.field(device.game, "inv_TamaX"))[0];
		// the view is mirrored: the bullet falls from the column under the finger
		assertEquals(225 - device.game.swipePosInv, x, 8);
		device.touch(MotionEvent.ACTION_UP, 20, 200);
		// timer_cnt has passed 100, the lower bound the saved best time is later checked against.
		assertTrue((int) Device.field(device.game, "timer_cnt") > 100);

		// a column whose top invader is gone fires from where it has marched to
		int[][] alive = (int[][]) Device.field(device.game, "inv_s");
		int[][] invX = (int[][]) Device.field(device.game, "inv_x");
		int[] column = (int[]) Device.field(device.game, "inv_TamaPosX");
		// Row 4 of column 5 is cleared. Its x is read as it stands at that moment, and the lambda
		// returns the x of the first row still alive in column 5.
		alive[4][5] = 0;
		int frozen = invX[4][5];
		IntSupplier lowest = () -> {
			int row = 0;
			while (alive[row][5] == 0) {
				row++;
			}
			return invX[row][5];
		};
		// The test waits until that column has moved at least 6 px from the removed invader's x
		// and no bullet flies.
		device.runUntil("bullets landed, the grid marched on", 15000,
				() -> Math.abs(lowest.getAsInt() - frozen) >= 6 && Arrays.equals(new boolean[10], flying));
		device.runUntil("bullet from the column", 3000, () -> {
			// swipePosInv is set to 225 - 4 - x so the mirrored aim falls over column 5. With x =
			// 100, swipePosInv is 121, and 225 - 121 = 104.
			device.game.swipePosInv = 225 - 4 - lowest.getAsInt();
			return flying[0] && column[0] == 5;
		});

		// With no ships left, the game ends and saves RevBestTime. The 60000 default makes a
		// missing entry fail the check.
		Device.set(device.game, "jiki_No", 0);
		device.runUntil("game over", 10000, () -> device.game.gameMode != 0);
		int best = Device.prefs().getInt("RevBestTime", 60000);
		assertTrue(best > 100 && best < 60000);
	}

	@Test
	public void semiSettingRecordsTheKillOrderAndLeadsToSemiAuto() {
		Device.prefs().edit().putInt("Controller", Globals.CONTROL_SWIPE).commit();
		device = new Device();
		startGame(SurfaceView.option_SEMI_SETTING);
		// no barrier is drawn
		assertEquals(Color.BLACK, device.screen.getPixel((int) (40 * Device.SCALE), (int) (200 * Device.SCALE)));
		int[][] alive = (int[][]) Device.field(device.game, "inv_s");
		boolean[] flying = (boolean[]) Device.field(device.game, "inv_TamaF");
		int[][] seen = new int[5][11];
		int[] samples = { 0 };
		// the player moves to the right end and shoots there first, swiping where the ship both
		// moves and fires; then the ship plays by itself, and the test notes when each invader falls
		float low = 290 * Device.SCALE;
		float band = 269 * Device.SCALE;
		device.touch(MotionEvent.ACTION_DOWN, 255, low);
		device.drag(255, 275, low);
		device.runUntil("ship at the right end", 10000, () -> device.game.jikiX >= 185);
		// Reaching the right end by a low swipe fires nothing.
		assertEquals(0, device.game.jikiTamaState);
		// Each poll counts as one sample. An invader's entry in seen keeps the first sample at
		// which it was found dead.
		device.runUntil("board cleared", 120000, () -> {
			samples[0]++;
			for (int y = 0; y < 5; y++) {
				for (int x = 0; x < 11; x++) {
					if (alive[y][x] == 0 && seen[y][x] == 0) {
						seen[y][x] = samples[0];
					}
				}
			}
			// While TouchFlag is set, the finger wiggles in the band to fire. Once any invader is
			// down, the finger is lifted.
			if (device.game.TouchFlag) {
				device.drag(279, 283, band);
				device.drag(279, 275, band);
				if (Arrays.stream(alive).flatMapToInt(Arrays::stream).anyMatch(a -> a == 0)) {
					device.touch(MotionEvent.ACTION_UP, 275, band);
				}
			}
			// In this option the invaders never fire.
			assertArrayEquals(new boolean[10], flying);
			return device.game.playOption == SurfaceView.option_SEMI_AUTO;
		});
		// invAttack holds the kill number of each invader, 1 to 55. sampleOfKill maps each kill
		// number to the sample at which that invader was seen dead, which is why it has 56
		// entries.
		int[][] order = (int[][]) Device.field(device.game, "invAttack");
		int[] sampleOfKill = new int[56];
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 11; x++) {
				sampleOfKill[order[y][x]] = seen[y][x];
			}
		}
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 11; x++) {
				// The first kill lies in columns 8 to 10, where the ship shot first.
				assertTrue(order[y][x] != 1 || x >= 8);
			}
		}
		for (int kill = 2; kill <= 55; kill++) {
			// Each kill was seen, and no later than the next kill, so invAttack follows the order
			// in which the invaders fell.
			assertTrue(sampleOfKill[kill - 1] > 0 && sampleOfKill[kill - 1] <= sampleOfKill[kill]);
		}
		device.runUntil("attract mode", 15000, () -> device.game.gameMode >= 1);
		// Semi-setting leads into semi-auto, which saves its own high score and not the manual
		// one.
		assertTrue(Device.prefs().contains("SemiAutoHighScore"));
		assertFalse(Device.prefs().contains("ManualHighScore"));
	}

	@Test
	public void semiAutoAimsAndFiresByItselfForItsOwnHighScore() {
		device = new Device();
		startGame(SurfaceView.option_SEMI_AUTO);
		// The ship moves and scores by itself, and the manual high score stays at zero.
		device.runUntil("invaders shot", 15000, () -> device.game.semiAutoHiScore > 0);
		assertTrue(device.game.jikiX != 17);
		assertEquals(0, device.game.manHiScore);
	}
}
