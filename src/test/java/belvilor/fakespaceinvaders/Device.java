package belvilor.fakespaceinvaders;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
	final MainActivity activity;
	final android.view.SurfaceView surfaceView;
	/** The game, as it registered itself on the surface's holder. */
	final SurfaceView game;
	/** The device's screen: what the game presents. */
	final Bitmap screen;

	Device() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		controller.windowFocusChanged(true);
		surfaceView = activity.findViewById(R.id.surfaceView1);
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
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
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

	/** The game's thread, or null before the surface exists. */
	Thread gameThread() {
		return (Thread) field(game, "mLooper");
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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
