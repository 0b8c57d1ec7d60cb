/*
 * Launch screen that routes by the sp_first preference and finishes itself either way. On a first
 * run it opens Welcome; otherwise it opens Intro after a short delay. It also resets gmc.providers
 * to an empty list on every launch.
 */
package com.cyvinex.yalla_ishan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import java.util.ArrayList;

import methods.gmc;

public class Splash extends Activity
{

	MediaPlayer player;
	boolean first_time=true;
	SharedPreferences sp;
	String[] provider_name;
	String[] provider_number;
	String[] provider_check_balance; 
	String[] provider_transfer_balance;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{        
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.splash);
		gmc.providers = new ArrayList<Section_item>();
		sp = getSharedPreferences(gmc.sp_name,MODE_PRIVATE);
		  // Defaults to true, so a fresh install with no saved preferences goes to Welcome;
		  // Settings_First writes false once setup is saved.
		  first_time=sp.getBoolean(gmc.sp_first,true);
		if(first_time)
		{
			Intent i=new Intent(this, Welcome.class);
			 startActivity(i);
			 finish();
		}
		else
		{
			
			open_intro_later();
		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        Log.v("orientation", "landscape");
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        Log.v("orientation", "portrait");

	    }
	}
	void open_intro_later()
	{
		Log.v("open_intro_later", "called");
		// The Handler is created on the main thread, so 500 ms later the Runnable runs there,
		// starts Intro and finishes this activity.
		Handler handler =new Handler();
		final Runnable r = new Runnable() 
        {
            @Override
            public void run() 
            {
            	Intent i=new Intent(getApplicationContext(), Intro.class);
				 startActivity(i);
				 finish();
            }
        };
        handler.postDelayed(r, 500);
	}
}
