package belvilor.fakespaceinvaders;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here, and lets it run for -Dseconds (default 30);
 * the last screen is written to target/screen.png. Not part of the test suite's default run:
 * mvn test -Dtest=Start -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws IOException {
		Device device = new Device();
		device.run(Long.getLong("seconds", 30) * 1000);
		try (OutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			device.screen.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		device.close();
	}
}
