/*
 * Covers recharging from the main screen, first with a typed number and then with a card photo. A
 * picture comes from the camera or the gallery, is passed to a crop activity, and the cropped
 * image is read by OCR into the number field. The camera or gallery choice is kept in preferences
 * under gmc.sp_cam. The camera and gallery tests use the choose helper to tap a view, pick a
 * dialog item and collect the activity started for a result.
 */
package com.cyvinex.yalla_ishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;

import methods.gmc;

/**
 * Recharge by a typed number, and a card read from the phone's camera or gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * gmc.cardnum is static and keeps its value from one test to the next, so it is cleared here.
	 * The picture directory is created because the tests expect files to be written there.
	 */
	@Before
	public void setUp() {
		gmc.cardnum = "";
		new File(MainActivity._path).mkdirs();
	}

	@Test
	public void typedNumberFillsTheSavedTemplateAndDials() {
		Intro intro = MainScreenTest.open(0);
		intro.findViewById(R.id.btn_Charge).performClick();
		// With an empty number field, Charge shows no_value and dials nothing.
		assertEquals(intro.getString(R.string.no_value), ShadowToast.getTextOfLatestToast());
		((EditText) intro.findViewById(R.id.edt_numbers)).setText("99887766");
		intro.findViewById(R.id.btn_Charge).performClick();
		// With a number but no saved provider, the no_service toast is shown and no activity is
		// started.
		assertEquals(intro.getString(R.string.no_service), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Providers.save(Providers.SAUDI, 0, "", "1029384756");
		intro = MainScreenTest.open(0);
		((EditText) intro.findViewById(R.id.edt_numbers)).setText("99887766");
		intro.findViewById(R.id.btn_Charge).performClick();
		Intent dial = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The typed number 99887766 is followed by the saved NSN 1029384756 in the dialled code.
		// In the tel URI the trailing # is encoded as %23.
		assertEquals("tel:*155*99887766*1029384756%23", dial.getData().toString());
	}

	/**
	 * When choice is negative, no dialog item is clicked, because the remembered choice is
	 * expected to skip the dialog. The return value is null if nothing was started for a result.
	 */
	ShadowActivity.IntentForResult choose(Intro intro, int viewId, int choice) {
		intro.findViewById(viewId).performClick();
		if (choice >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		}
		return shadowOf(intro).getNextStartedActivityForResult();
	}

	@Test
	public void cameraAndGalleryChoicesAreRememberedAndTheirPicturesGoToTheCrop() {
		Intro intro = MainScreenTest.open(0);
		ShadowActivity.IntentForResult asked = choose(intro, R.id.img_camera_auto, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		assertEquals(gmc.CAMERA_CAPTURE, asked.requestCode);
		// Dialog item 1 is saved as 1, and later clicks reuse it.
		assertEquals(1, Providers.prefs().getInt(gmc.sp_cam, -1));

		Uri shot = Uri.parse("content://media/external/images/media/7");
		// A result with a content URI sends that same URI to the crop, with request code PIC_CROP.
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(shot).putExtra("data", Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888)));
		ShadowActivity.IntentForResult crop = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(shot, crop.intent.getData());
		assertEquals(gmc.PIC_CROP, crop.requestCode);
		// The standard capture hands back only a small bitmap, with no location.
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888)));
		// When there is no URI, the returned bitmap is written to a file and the crop gets that
		// file's path. A length above zero shows that the file was written.
		assertTrue(new File(shadowOf(intro).getNextStartedActivityForResult().intent.getData().getPath()).length() > 0);

		// No dialog is needed here because the saved choice sends the tap straight to the camera.
		assertEquals(gmc.CAMERA_CAPTURE, choose(intro, R.id.img_camera_auto, -1).requestCode);

		// img_change_default shows the dialog again. Item 2 switches to the gallery, and
		// img_camera_auto then uses the gallery as well.
		asked = choose(intro, R.id.img_change_default, 2);
		assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
		assertEquals(gmc.SELECT_PICTURE, asked.requestCode);
		assertEquals(gmc.SELECT_PICTURE, choose(intro, R.id.img_camera_auto, -1).requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/8");
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(intro).getNextStartedActivityForResult().intent.getData());

		intro.findViewById(R.id.img_change_default).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// Item 0 opens MainActivity and stores 0 as the choice.
		assertEquals(0, Providers.prefs().getInt(gmc.sp_cam, -1));
	}

	@Test
	public void croppedCardIsReadByOcrIntoTheNumberField() {
		Intro intro = MainScreenTest.open(0);
		File saved = new File(MainActivity._path, "cut_manual.jpg");
		// The file is deleted first, so a non-empty file at the end can only have come from this
		// run.
		saved.delete();
		ShadowActivity.IntentForResult asked = choose(intro, R.id.img_camera_auto, 2);
		shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(intro).getNextStartedActivityForResult();

		// The crop result carries a rendered image of the card digits. TessBaseAPI reads it, the
		// spaces are dropped, and 4821 0937 5566 becomes 482109375566 in both the field and
		// gmc.cardnum.
		Intent result = new Intent().putExtra("data", Cards.bitmap(Cards.card("4821 0937 5566", 400, 100, 40, new Color(70, 70, 80), Color.WHITE)));
		shadowOf(intro).receiveResult(crop.intent, Activity.RESULT_OK, result);
		assertEquals("482109375566", ((EditText) intro.findViewById(R.id.edt_numbers)).getText().toString());
		assertEquals("482109375566", gmc.cardnum);
		assertTrue(saved.length() > 0);
	}
}
