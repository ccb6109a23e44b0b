/*
 * Manual run that starts CloudServer on port 18080 and lets SplashActivity's two-second delay
 * pass. It then builds whichever activity the splash started, with that same intent, prints its
 * class and saves a picture of its window to target/screen.png.
 */
package com.valbevan.vssmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import cloudstub.CloudServer;

/**
 * The app's start (mvn test -Dtest=Start): the cloud stand-in, SplashActivity, then the activity it
 * opens; prints its name and writes its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		CloudServer.start(18080);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds covers the splash delay, so an activity has been started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// A further second lets queued main-thread work, such as cloud list results, land before
		// drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Started " + activity.getClass().getName());
		View screen = activity.getWindow().getDecorView();
		// Native graphics mode makes draw put real pixels into the bitmap; the PNG quality
		// argument has no effect, because PNG is lossless.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}
