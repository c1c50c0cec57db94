package de.tordevo.ereaderengine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import de.tordevo.stub.PublisherServer;

/**
 * The app's start: the publisher's server stand-in on its default port, then the manifest's Application and launcher
 * activity under Robolectric. Lets the home cover load, writes target/screens/home.png and prints what it shows.
 * Run alone with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

	/** The publisher's server stand-in on its default port, around a test class. */
	public static ExternalResource standIn() {
		return new ExternalResource() {
			final PublisherServer server = new PublisherServer();

			@Override
			protected void before() throws Exception {
				server.start(8765);
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	@ClassRule
	public static final ExternalResource standIn = standIn();

	/** Runs the main looper until the condition holds or the time is up (background tasks post back to it). */
	public static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	@Test
	public void homeCoverShowsTheCurrentIssue() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SpiegelHomeActivity activity = Robolectric.buildActivity(SpiegelHomeActivity.class, launch).setup().get();
		TextView title = activity.findViewById(ViewIds.home_cover_issue_info_text);
		idleUntil(() -> title != null && title.getText().length() > 0, 20000);
		TextView action = activity.findViewById(ViewIds.home_cover_button_action);

		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(shot));
		File png = new File("target/screens/home.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home cover: issue \"" + title.getText() + "\", action \"" + (action == null ? "" : action.getText()) + "\", screenshot " + png);
		assertTrue(title.getText().toString().contains("2024"));
	}
}
