package com.cyvinex.yalla_ishan;

import adapters.OCRCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

import fragment.Recharge;
import methods.gmc;

/**
 * The camera's preview surface of MainActivity. A picture taken through mPicture is cropped to
 * the guide box, saved as Part_pic.jpg, and its digits are read by OCR.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";
	private static Rect box = new Rect();
	private static Context context;
	private Camera mCamera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		CameraPreview.context = context;
		mCamera = camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		gmc.width = size.width;
		gmc.height = size.height;
		getHolder().addCallback(this);
	}

	/** Keeps the guide box, in preview pixels. */
	public static void setRect(Rect rect) {
		box = rect;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.d(TAG, "Error starting the preview: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		mCamera.stopPreview();
		surfaceCreated(holder);
	}

	/** MainActivity stops and releases the camera. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** Shows the digits read, or tryagain, and the capture button again. */
	static final OCRCallback ocrDone = new OCRCallback() {
		@Override
		public void onFinishRecognition(String recognizedText) {
			gmc.cardnum = gmc.getNumbers(recognizedText);
			MainActivity.settext_xc(gmc.cardnum.length() > 0 ? gmc.cardnum : MainActivity.tryagain);
			MainActivity.set_vis_on();
		}
	};

	public static Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (picture == null) {
				MainActivity.settext_xc(MainActivity.tryagain);
				MainActivity.set_vis_on();
				return;
			}
			// The box is in preview pixels; the picture may be larger.
			float sx = (float) picture.getWidth() / gmc.width;
			float sy = (float) picture.getHeight() / gmc.height;
			int x = (int) (box.left * sx), y = (int) (box.top * sy);
			int w = (int) (box.width() * sx), h = (int) (box.height() * sy);
			int[] pixels = new int[w * h];
			picture.getPixels(pixels, 0, w, x, y, w, h);
			Bitmap part = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			part.setPixels(pixels, 0, w, 0, 0, w, h);

			try (FileOutputStream out = new FileOutputStream(MainActivity._path + "/Part_pic.jpg")) {
				part.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (IOException e) {
				Log.d(TAG, "Error saving the picture: " + e);
			}
			gmc.taken = true;
			new Recharge.OCRTask(context, part, ocrDone).execute();
		}
	};
}
