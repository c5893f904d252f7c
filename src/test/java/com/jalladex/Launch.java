/*
 * Starts the local server and the app on a 360 by 640 dp xhdpi phone and lets the main looper run
 * for two seconds. It then prints every shown, non-empty text in view-tree order and saves the
 * drawn window to target/screenshot.png. NATIVE graphics mode makes drawing produce real pixels
 * for the screenshot.
 */
package com.jalladex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (mvn -B -ntp test -Dtest=Launch): starts the replacement server and the app on Robolectric's
 * phone, prints the visible texts of the screen in order and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void launch() throws Exception {
		StubServer server = AppRunner.startServer();
		ActivityController<MainActivity> app = AppRunner.startApp(null);
		// Runs the tasks posted to the main looper within the next two seconds, so delayed work is
		// done before the screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = app.get().getWindow().getDecorView();
		System.out.println("Visible texts:");
		printTexts(screen);

		// At xhdpi one dp is two pixels, so a decor view that fills the screen gives a 720 by 1280
		// bitmap.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/screenshot.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);

		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// Walks the tree depth first in child index order. Only TextViews that are shown and have
		// text are printed, but every ViewGroup is still searched.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
