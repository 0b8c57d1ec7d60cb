package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import methods.gmc;

/**
 * A card scanned with the in-app camera, its number read inside the guide box.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/** OCR runs in the background; the capture button shows again when it is done. */
	static void awaitCapture(View capture) throws InterruptedException {
		for (int i = 0; i < 500 && capture.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void pictureIsCroppedToTheGuideBoxReadAndShownOnRecharge() throws Exception {
		new File(MainActivity._path).mkdirs();
		File part = new File(MainActivity._path, "Part_pic.jpg");
		part.delete();
		gmc.cardnum = "";
		ActivityController<Intro> intro = Robolectric.buildActivity(Intro.class).setup();
		ShadowLooper.idleMainLooper();

		ActivityController<MainActivity> cam = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity camera = cam.get();
		// The guide box is worked out when the overlay draws.
		camera.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(gmc.width, gmc.height, Bitmap.Config.ARGB_8888)));
		View capture = camera.findViewById(R.id.button_log);
		TextView shown = (TextView) camera.findViewById(R.id.Xc);
		capture.performClick();
		assertEquals(View.GONE, capture.getVisibility());
		// The camera's shadow hands over an empty picture: nothing is read.
		awaitCapture(capture);
		assertEquals(camera.getString(R.string.tryagain), shown.getText().toString());
		assertEquals(View.VISIBLE, capture.getVisibility());
		// Away and back: the camera released on pause is opened again, and capture works.
		cam.pause().resume();
		capture.performClick();
		awaitCapture(capture);
		assertEquals(View.VISIBLE, capture.getVisibility());

		// A picture twice the preview's size, the number in the middle, noise outside the box.
		BufferedImage card = Cards.card("7305 6618 2294", gmc.width * 2, gmc.height * 2, gmc.height / 8, Color.WHITE, Color.BLACK);
		card.createGraphics().drawString("99", 10, 20);
		CameraPreview.mPicture.onPictureTaken(Cards.jpeg(card), null);
		for (int i = 0; i < 500 && gmc.cardnum.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("730566182294", gmc.cardnum);
		assertEquals("730566182294", shown.getText().toString());
		assertTrue(part.length() > 0);

		camera.findViewById(R.id.back_btn).performClick();
		assertTrue(camera.isFinishing());
		ImageView scan = (ImageView) intro.get().findViewById(R.id.scan_img);
		Object placeholder = scan.getDrawable();
		intro.pause().resume();
		assertEquals("730566182294", ((EditText) intro.get().findViewById(R.id.edt_numbers)).getText().toString());
		assertTrue(scan.getDrawable() != placeholder);
		assertFalse(gmc.taken);
	}
}
