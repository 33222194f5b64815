package belvilor.fakespaceinvaders;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does the device's part for the game under Robolectric: launches MainActivity, gives it window
 * focus, creates the surface (its lockCanvas draws into {@link #screen}) and runs the main looper
 * in real time while the game's own thread plays.
 */
class Device {

	final ActivityController<MainActivity> controller;
	/** The game screen's scale on Robolectric's 320x470 display. */
	static final float SCALE = 320 / 225f;

	final MainActivity activity;
	/** The game, as it registered itself on the surface's holder. */
	final SurfaceView game;
	/** The device's screen: what the game presents. */
	final Bitmap screen;

	Device() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		controller.windowFocusChanged(true);
		android.view.SurfaceView surfaceView = activity.findViewById(R.id.surfaceView1);
		screen = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(),
				Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(screen);
			}
		};
		SurfaceView found = null;
		for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			found = (SurfaceView) callback;
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
		}
		game = found;
	}

	/** Runs the main looper in real time for the given milliseconds. */
	void run(long millis) {
		long last = System.currentTimeMillis();
		long end = last + millis;
		while (last < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}

	/** Runs the main looper until the condition holds, failing after the given milliseconds. */
	void runUntil(String what, long millis, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not within " + millis + " ms: " + what);
			}
			run(20);
		}
	}

	private long downTime;

	/** Sends one touch of a single finger to the activity, as the window does. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A second finger goes down at x2 while the first stays at x1, y. */
	void secondFinger(float x1, float x2, float y) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = i == 0 ? x1 : x2;
			at[i].y = y;
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the finger that is down from x0 to x1 in steps of 4 px. */
	void drag(float x0, float x1, float y) {
		for (float x = x0; x0 < x1 ? x <= x1 : x >= x1; x += x0 < x1 ? 4 : -4) {
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
	}

	/** Holds a finger still for longer than the long-press time and lifts it. */
	void longPress(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(1000);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses and releases the Back key. */
	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Long-presses the screen and waits until the board is in play and the ship may move. */
	void startGame() {
		longPress(160, 200);
		runUntil("play started", 20000, () -> game.gameMode == 0);
		runUntil("ship ready", 20000, () -> (int) field(game, "counter") >= 73);
	}

	/** The game's thread, or null before the surface exists. */
	Thread gameThread() {
		return (Thread) field(game, "mLooper");
	}

	/** The drawable resource an ImageView of the activity shows. */
	int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The game's preferences, as the app saves them. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FakeInvaders", 0);
	}

	/** The sound pool of one of the game's players, "sEff" or "sEbg". */
	ShadowSoundPool sounds(String player) {
		return shadowOf((SoundPool) field(field(game, player), "mSoundPool"));
	}

	/** Reads a field of the code's own state. */
	static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field of the code's own state, as the code itself would. */
	static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Leaves the app and waits until the game thread is parked, then destroys the activity. */
	void close() {
		controller.pause();
		Thread thread = gameThread();
		runUntil("game thread parked", 5000, () -> thread == null
				|| thread.getState() == Thread.State.WAITING || !thread.isAlive());
		controller.stop().destroy();
	}
}
