/*
 * Settings host that swaps two fragments in frame_layout. The provider settings show at start and
 * via btn_provider, and the user-defined service form shows via add_service. The back button opens
 * Intro with goto_ set to 0 and closes this screen.
 */
package com.cyvinex.yalla_ishan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import fragment.Settings_Provider;
import fragment.Settings_User_Defind;

public class Settings_main extends FragmentActivity implements View.OnClickListener
{

	Button add_service,btn_provider,btn_back;

	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.settings_main);	

		add_service=(Button)findViewById(R.id.add_service);
		btn_provider=(Button)findViewById(R.id.btn_provider);
		btn_back=(Button)findViewById(R.id.btn_back);

		selectItem(0);
		add_service.setOnClickListener(this);
		btn_provider.setOnClickListener(this);
		btn_back.setOnClickListener(this);

	}



	/**
	 * replace removes whichever fragment is showing and tags the new one "0" or "1" by position;
	 * positions other than 0 and 1 change nothing.
	 */
	private void selectItem(int position)
	{

		Fragment fragment = null;
		Bundle args = new Bundle();
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (position) {
		case 0:
			
			fragment = new Settings_Provider();
			fragmentManager.beginTransaction()
			.replace(R.id.frame_layout, fragment,"0").commit();
			
			break;
		case 1:
			
			fragment = new Settings_User_Defind();
			fragmentManager.beginTransaction()
			.replace(R.id.frame_layout, fragment,"1" ).commit();
			
			break;

		default:
			break;
		}
		

	}



	@Override
	public void onClick(View v) 
	{
		if(v==add_service)
		{
			
			selectItem(1); 
		}
		if(v==btn_provider)
		{
			
			selectItem(0); 
		}
		if(v==btn_back)
		{
			// This screen finishes after starting Intro, so pressing back from Intro does not
			// return here.
			Intent i=new Intent(this, Intro.class);
 			i.putExtra("goto_", 0);
			 startActivity(i);
			 finish();
		}

	}
}
