/*
 * Shows a full-screen landscape camera preview with a cyan frame drawn over its centre, and takes
 * a picture of that framed area when logSensorData is called. onCreate opens the camera and stacks
 * the preview, the overlay and the control layouts, then wires the back button. onPause releases
 * the camera, and onResume reopens it with a fresh CameraPreview. DrawOnTop.onDraw writes the
 * capture rectangle into the left/top/right/bottom fields. logSensorData hands that rectangle to
 * CameraPreview.setRect before takePicture. The static button and text views let other classes
 * reset the UI through settext_xc and set_vis_on.
 */
package com.cyvinex.yalla_ishan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import methods.gmc;

public class MainActivity extends Activity 
{
	private Camera mCamera;
	private CameraPreview mPreview;
	static DrawOnTop mDraw;
	FrameLayout frameLayout;
	RelativeLayout relativeLayoutControls;
	RelativeLayout relativeLayoutSensorsData;
	/**
	 * These are static so the static methods settext_xc and set_vis_on can reach them; each
	 * onCreate overwrites them with the views of the newest instance.
	 */
	static Button camerabtn;
	static Button back_btn;
	static TextView txt_xc;
	public List<Camera.Size> mSupportedPreviewSizes;
	public Camera.Size mPreviewSize;

	public static String _path = Environment.getExternalStorageDirectory() + "/Recharge_Take";
	public static String _en_lang = Environment.getExternalStorageDirectory() + "/tesseract-ocr/";
	static 	String tryagain = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// The overlay is built before setContentView but added with addContentView afterwards, so
		// it is layered above the inflated layout.
		mDraw = new DrawOnTop(this);
		setContentView(R.layout.activity_main);
		tryagain = getResources().getString(R.string.tryagain);
		ViewGroup.LayoutParams ls = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT 
				);	
		addContentView(mDraw, ls);
		

		// When no camera opens, openCamera has already called finish(), so the rest of setup is
		// skipped and frameLayout stays null.
		if (!openCamera()) {
			return;
		}
		mPreview = new CameraPreview(this,mCamera);
		frameLayout = (FrameLayout) findViewById(R.id.camera_preview);
		frameLayout.addView(mPreview);

		relativeLayoutControls = (RelativeLayout) findViewById(R.id.controls_layout);
		relativeLayoutControls.bringToFront();
		camerabtn = (Button)relativeLayoutControls.findViewById(R.id.button_log);
		back_btn = (Button)relativeLayoutControls.findViewById(R.id.back_btn);
		relativeLayoutSensorsData = (RelativeLayout) findViewById(R.id.sensors_data_layout);
		relativeLayoutSensorsData.bringToFront();
		txt_xc = (TextView)relativeLayoutSensorsData.findViewById(R.id.Xc);
		
		File file = new File(_path);
		 // mkdir creates only the last path segment, directly under the external storage root.
		 if(!file.exists())
		 {
			 file.mkdir();
		 }
		 
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				releaseAndFinish();
				
			}
		});
	}
	public void releaseAndFinish()
	{
		releaseCamera();
		finish();
	}
	/**
	 * Capture rectangle in preview pixel coordinates, filled in by DrawOnTop.onDraw; all four
	 * values stay 0 until the overlay has drawn once.
	 */
	int left = 0;
	int right = 0;
	int top = 0;
	int bottom = 0;
	/**
	 * Hides the capture button and shows the reading message, which stay until set_vis_on and
	 * settext_xc are called back. It then takes a picture: the shutter callback plays a click, and
	 * CameraPreview.mPicture receives the JPEG data together with the rectangle set just before.
	 */
	public void logSensorData(View view) 
	{
	camerabtn.setVisibility(View.GONE);
	settext_xc(getResources().getString(R.string.reading));
	Rect rectf = new Rect();

	rectf.set(left, top, right, bottom);

	CameraPreview.setRect(rectf);
	mCamera.takePicture(shutterCallback, null, CameraPreview.mPicture);
	
	}
	public static void settext_xc(String x)
	{
		txt_xc.setText(x);
	}
	public static void set_vis_on()
	{
		camerabtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on pause so other apps can open it; onResume opens it again.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume after onCreate, because the camera is still open then, and
		// skipped when the activity is finishing, which also covers a failed open in onCreate.
		// Otherwise the old preview is swapped for one bound to the newly opened camera.
		if (mCamera == null && !isFinishing() && openCamera()) {
			frameLayout.removeView(mPreview);
			mPreview = new CameraPreview(this, mCamera);
			frameLayout.addView(mPreview);
		}
	}

	/**
	 * Opens the camera into mCamera. When it cannot be opened, the user is told, the screen closes
	 * and false is returned.
	 */
	private boolean openCamera() {
		mCamera = getCameraInstance();
		if (mCamera == null) {
			Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG).show();
			finish();
		}
		return mCamera != null;
	}

	/**
	 * Returns an instance of the camera device, 
	 * and null if the camera is not available.
	 * @return - the camera device
	 */
	public static Camera getCameraInstance(){
		Camera c = null;
		try {
			c = Camera.open();
		} 
		catch (Exception e){ }
		return c;
	}

	/**
	 * Releases the camera from use by the application.
	 */
	private void releaseCamera(){
		// Setting mCamera to null makes repeated calls harmless and signals onResume to reopen.
		if (mCamera != null){
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Overlay view that draws the framing rectangle and, while drawing, records the capture
	 * rectangle in the outer instance.
	 */
	class DrawOnTop extends View {
		public DrawOnTop(Context context) {
			super(context);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			
			// The rectangle covers the middle half of the width and an h/8 band around the
			// vertical centre. For 1280x720, half_w=640 gives left=320 and right=960; half_h=360
			// with h/16=45 gives top=315 and bottom=405. The same proportions are applied to the
			// display size for the drawn frame, so outline and capture area line up when both
			// sizes agree.
			int h =  gmc.height;
			int w =  gmc.width;
			// The preview container's layout params are set in place to gmc.width by gmc.height.
			ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
		    params.height = gmc.height;
		    params.width = gmc.width;
		
			Log.v("----h----",String.valueOf(h));
			Log.v("----w----",String.valueOf(w));
			
			int half_h = h/2;
			int half_w =  w/2;
			
			left =  half_w - half_w/2;
			right = half_w + half_w/2 ;
			top = half_h - h/16;
			bottom = half_h + h/16;
			Log.v("----left----",String.valueOf(left));
			Log.v("----right----",String.valueOf(right));
			Log.v("----bottom----",String.valueOf(bottom));
			Log.v("----top----",String.valueOf(top));
			
			Display display = getWindowManager().getDefaultDisplay(); 

			int display_w = display.getWidth();

			int display_h = display.getHeight();

			Log.v("----paintw----",String.valueOf(display_w));
			Log.v("----painth----",String.valueOf(display_h));
			
			int half_display_h = display_h/2;
			int half_display_w = display_w/2;
			
			int display_left =  half_display_w - half_display_w/2;
			int display_right = half_display_w + half_display_w/2 ;
			int display_top = half_display_h - display_h/16;
			int display_bottom = half_display_h + display_h/16;
			Log.v("----display_left----",String.valueOf(display_left));
			Log.v("----display_right----",String.valueOf(display_right));
			Log.v("----display_top----",String.valueOf(display_top));
			Log.v("----display_bottom----",String.valueOf(display_bottom));

			Paint paint = new Paint();
			paint.setColor(Color.CYAN);
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(display_left, display_top, display_right, display_bottom, paint);
			super.onDraw(canvas);
		}
	}

	/**
	 * Plays the system key-click effect at the moment the shutter fires.
	 */
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
	      @Override
	      public void onShutter() {
	    	  AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	          audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
	      }
	  };
	  
	
}
