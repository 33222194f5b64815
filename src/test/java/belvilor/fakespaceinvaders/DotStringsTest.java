/*
 * Checks DotStrings, built from one bitmap resource decoded at its stored pixel size. Score and
 * credit text are checked by comparing each against the bitmap getChar2BitMap renders for the
 * expected string. One glyph is checked for its size and colours. fillColorBorder is checked on a
 * black 225x257 screen: which rows it tints, and which pixels it leaves alone.
 */
package belvilor.fakespaceinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's text and row colours. */
@RunWith(RobolectricTestRunner.class)
public class DotStringsTest {

	private static final int GREEN = 0xff00ff00;

	private final DotStrings dots;

	public DotStringsTest() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// inScaled false keeps the decoded bitmap at its stored pixel size, not scaled to the test
		// display's density.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled = false;
		dots = new DotStrings(res, BitmapFactory.decodeResource(res, R.drawable.back_start_joystick, op));
	}

	@Test
	public void scoresArePaddedToFiveDigitsAndLongerOnesKeptWhole() {
		// 42 must render like "00042", so short scores get leading zeros up to five digits.
		// 1234567 must render all seven digits, so longer scores are not cut.
		assertTrue(dots.getScore2BitMap(42, GREEN).sameAs(dots.getChar2BitMap("00042", GREEN)));
		assertTrue(dots.getScore2BitMap(1234567, GREEN).sameAs(dots.getChar2BitMap("1234567", GREEN)));
	}

	@Test
	public void creditsKeepTheirLastTwoDigits() {
		assertTrue(dots.getCredit2BitMap(3, GREEN).sameAs(dots.getChar2BitMap("03", GREEN)));
		// 100 renders like "00": only the last two digits are kept, so a count of 100 shows as
		// zero.
		assertTrue(dots.getCredit2BitMap(100, GREEN).sameAs(dots.getChar2BitMap("00", GREEN)));
	}

	@Test
	public void eachCharacterIsItsOwnGlyphInTheColourOnBlack() {
		Bitmap eight = dots.getChar2BitMap("8", GREEN);
		// A one-character string gives one 8x7 glyph.
		assertEquals(8, eight.getWidth());
		assertEquals(7, eight.getHeight());
		int lit = 0;
		for (int y = 0; y < 7; y++) {
			for (int x = 0; x < 8; x++) {
				int pixel = eight.getPixel(x, y);
				assertTrue(pixel == GREEN || pixel == Color.BLACK);
				lit += pixel == GREEN ? 1 : 0;
			}
		}
		// 56 is 8x7, so the glyph is neither blank nor fully lit.
		assertTrue(lit > 0 && lit < 56);
		assertFalse(eight.sameAs(dots.getChar2BitMap("0", GREEN)));
		assertFalse(dots.getChar2BitMap("Y", GREEN).sameAs(dots.getChar2BitMap("y", GREEN)));
	}

	@Test
	public void rowColoursPaintThePlayBandOnlyAndSpareBlackAndBarriers() {
		Bitmap screen = Bitmap.createBitmap(225, 257, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.BLACK);
		int barrier = Color.argb(255, 254, 0, 0);
		// White probes sit at the band's edges and inside it. Rows 32 and 240 must stay white. Row
		// 33 must take color_H(33), row 100 cyan and row 239 red.
		for (int y : new int[] { 32, 33, 100, 239, 240 }) {
			screen.setPixel(5, y, Color.WHITE);
		}
		// The (254, 0, 0) barrier pixel and the untouched black pixel at (7, 100) must come
		// through the fill unchanged.
		screen.setPixel(6, 200, barrier);
		dots.fillColorBorder(screen);
		assertEquals(Color.WHITE, screen.getPixel(5, 32));
		assertEquals(dots.color_H(33), screen.getPixel(5, 33));
		assertEquals(0xff00ffff, screen.getPixel(5, 100));
		assertEquals(0xffff0000, screen.getPixel(5, 239));
		assertEquals(Color.WHITE, screen.getPixel(5, 240));
		assertEquals(barrier, screen.getPixel(6, 200));
		assertEquals(Color.BLACK, screen.getPixel(7, 100));
	}
}
