/*
 * Checks the activity's side of the app. At launch this covers the controls scaled to the screen,
 * the overlay hint and its fade, and the hint's Japanese text. It also covers the controller
 * choice, which is saved to preferences and redrawn by the game, credits added when the ad is
 * opened and capped at 99, Back outside play, and shutdown. device may be null at teardown,
 * because one test closes its own Device and clears it.
 */
package belvilor.fakespaceinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The activity's jobs: launch, controller choice, credits from the ad, the Back key, close. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Device device;

	@After
	public void close() {
		// closingStopsTheUfoTimerAndTheAdView closes the device itself and sets it to null, so it
		// is not closed twice.
		if (device != null) {
			device.close();
		}
	}

	private View view(int id) {
		return device.activity.findViewById(id);
	}

	private OperationOverlayView overlay() {
		ViewGroup content = device.activity.findViewById(android.R.id.content);
		// The overlay is the last child of the content view, drawn above the layout.
		return (OperationOverlayView) content.getChildAt(content.getChildCount() - 1);
	}

	/** The texts the overlay draws. */
	private List<String> hint() {
		final List<String> texts = new ArrayList<>();
		OperationOverlayView overlay = overlay();
		// A Canvas that records drawText calls lists the overlay's texts in the order it draws
		// them.
		overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void launchScalesTheControlsShowsTheOverlayAndFadesIt() {
		device = new Device();
		// The scale stored in Globals equals width 320 / 225.
		assertEquals(Device.SCALE, ((Globals) device.activity.getApplication()).Scale, 1e-6);
		assertTrue(((RadioButton) view(R.id.JoyStick)).isChecked());
		// The Swipe button is 35 logical px tall, scaled and cut to an int.
		assertEquals((int) (35 * Device.SCALE), view(R.id.Swipe).getHeight());
		assertEquals(R.drawable.stick_center_keep, device.image(R.id.imageView));
		assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
		assertEquals(Arrays.asList("Let's start the game", "with a long tap!!"), hint());
		Bitmap shown = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		overlay().draw(new Canvas(shown));
		assertEquals(Color.rgb(0, 170, 0), shown.getPixel(160, 80));

		// After 5.3 s, both the overlay and the controller choice have faded out.
		device.run(5300);
		assertEquals(View.GONE, overlay().getVisibility());
		assertEquals(View.GONE, view(R.id.radioGroup1).getVisibility());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void theHintIsJapaneseInJapan() {
		device = new Device();
		assertEquals(Arrays.asList("ロングタップで", "ゲームスタート!!"), hint());
	}

	@Test
	public void theControllerChoiceIsShownSavedAndKeptForTheNextLaunch() {
		device = new Device();
		// The wait lets the game thread draw, so the redrawn strip can be seen.
		device.run(1500);
		view(R.id.Swipe).performClick();
		assertEquals(View.GONE, view(R.id.imageView).getVisibility());
		assertEquals(View.GONE, view(R.id.imageBtn).getVisibility());
		assertEquals(Globals.CONTROL_SWIPE, Device.prefs().getInt("Controller", -1));
		// ChangeController draws the swipe strip at the bottom of the game screen
		assertEquals(Color.rgb(0, 110, 0), device.screen.getPixel(160, 420));
		device.close();

		// The second Device reads the choice saved by the first: Swipe is checked and the joystick
		// stays hidden.
		device = new Device();
		assertTrue(((RadioButton) view(R.id.Swipe)).isChecked());
		assertEquals(View.GONE, view(R.id.imageView).getVisibility());
		device.run(1000);
		assertEquals(Color.rgb(0, 110, 0), device.screen.getPixel(160, 420));

		view(R.id.JoyStick).performClick();
		assertEquals(View.VISIBLE, view(R.id.imageBtn).getVisibility());
		assertEquals(Globals.CONTROL_JOYSTICK, Device.prefs().getInt("Controller", -1));
		// Back on the joystick, the strip at the bottom of the game screen turns (0, 0, 150).
		assertEquals(Color.rgb(0, 0, 150), device.screen.getPixel(160, 420));
	}

	@Test
	public void openingTheAdAddsACreditUpToNinetyNine() {
		// 98 credits are stored before launch. One ad opening reaches 99, and a second opening
		// stays at 99.
		Device.prefs().edit().putInt("CREDIT", 98).commit();
		device = new Device();
		device.run(1500);
		Bitmap before = device.screen.copy(Bitmap.Config.ARGB_8888, false);
		view(R.id.adView).performClick();
		assertEquals(99, Device.prefs().getInt("CREDIT", 0));
		// the game thread shows the new count at its next wait: the credit digits change
		device.runUntil("credit shown", 3000, () -> !sameRegion(before, device.screen, 24 * 8, 242, 16, 7));
		view(R.id.adView).performClick();
		assertEquals(99, Device.prefs().getInt("CREDIT", 0));
	}

	/** Whether a region of the logical 225x310 screen looks the same on both screens. */
	static boolean sameRegion(Bitmap a, Bitmap b, int x, int y, int w, int h) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				// Each logical pixel is sampled at its centre on the device: x = 192, i = 0 gives
				// 192.5 * 1.4222 ≈ 273.8, so px = 273.
				int px = (int) ((x + i + 0.5f) * Device.SCALE);
				int py = (int) ((y + j + 0.5f) * Device.SCALE);
				if (a.getPixel(px, py) != b.getPixel(px, py)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void backOutsidePlayLeavesTheActivity() {
		device = new Device();
		device.back();
		// Outside play, Back leaves the activity.
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void closingStopsTheUfoTimerAndTheAdView() {
		device = new Device();
		device.startGame();
		device.runUntil("UFO timer started", 10000, () -> Device.field(device.game, "mainTimer") != null);
		View ad = view(R.id.adView);
		device.close();
		// Closing clears the UFO timer. The ad has lost its listener, so opening it after close
		// adds no credit.
		assertNull(Device.field(device.game, "mainTimer"));
		ad.performClick();
		assertEquals(0, Device.prefs().getInt("CREDIT", 0));
		// Cleared so that the @After close() does not close this device a second time.
		device = null;
	}
}
