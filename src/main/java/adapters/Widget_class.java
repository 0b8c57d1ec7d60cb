/*
 * Drives a home-screen widget that shows the saved country and operator and offers five buttons.
 * onUpdate builds the layout and binds each button to a broadcast back to this provider with its
 * own action string; onReceive matches that action and either dials the stored balance code or
 * opens a settings or Intro screen, passing any other broadcast to the base class. Both methods
 * read the same SharedPreferences file named by gmc.sp_name.
 */
package adapters;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.cyvinex.yalla_ishan.Intro;
import com.cyvinex.yalla_ishan.R;
import com.cyvinex.yalla_ishan.Settings_main;

import methods.gmc;

public class Widget_class extends AppWidgetProvider{
	
	/**
	 * Action strings that tag each button's broadcast; onReceive compares incoming actions against
	 * them, so each must stay distinct.
	 */
	public static   String ACTION_WIDGET_BALANCE = "ActionReceiverbalance";
	public static   String ACTION_WIDGET_SETTINGS = "ActionReceiverSettings";
	public static   String ACTION_WIDGET_RECHARGE = "ActionReceiverRecharge";
	public static   String ACTION_WIDGET_SERVICES = "ActionReceiverServices";
	public static   String ACTION_WIDGET_TRANSFERE = "ActionReceiverTrans";

	
	SharedPreferences sp;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		
	    sp = context.getSharedPreferences(gmc.sp_name, 0);
	    String country = sp.getString(gmc.sp_country_name, "");
	    String operator = sp.getString(gmc.sp_operator_name, "");
	    
	    // With nothing saved, both reads give empty strings and the provider label is a single
	    // space.
	    String provider = country+" "+operator ;
	    
		RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.widg_layout);        

		Intent balanceIntent = new Intent(context, Widget_class.class);
	    balanceIntent.setAction(ACTION_WIDGET_BALANCE);
	    // All five PendingIntents share request code 0, yet stay separate because their intents
	    // differ in action; equal actions would make them collapse into one.
	    PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, balanceIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.llv_balance, actionPendingIntent);
	    
	
	    remoteViews.setTextViewText(R.id.txt_provider_w, provider);
	    
	    Intent settingsIntent = new Intent(context, Widget_class.class);
	    settingsIntent.setAction(ACTION_WIDGET_SETTINGS);
	    actionPendingIntent = PendingIntent.getBroadcast(context, 0, settingsIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.img_settings_w, actionPendingIntent);
	    
	    
	    Intent rechargeIntent = new Intent(context, Widget_class.class);
	    rechargeIntent.setAction(ACTION_WIDGET_RECHARGE);
	    actionPendingIntent = PendingIntent.getBroadcast(context, 0, rechargeIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.img_recharge_w, actionPendingIntent);
	    
	    Intent servicesIntent = new Intent(context, Widget_class.class);
	    servicesIntent.setAction(ACTION_WIDGET_SERVICES);
	    actionPendingIntent = PendingIntent.getBroadcast(context, 0, servicesIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.img_serv_w, actionPendingIntent);
	    
	    Intent transferIntent = new Intent(context, Widget_class.class);
	    transferIntent.setAction(ACTION_WIDGET_TRANSFERE);
	    actionPendingIntent = PendingIntent.getBroadcast(context, 0, transferIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.img_trans_w, actionPendingIntent);

	    
    // One RemoteViews is applied to every widget instance in appWidgetIds, so all instances show
    // the same label and buttons.
    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		

	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_WIDGET_BALANCE)) {
			
			sp = context.getSharedPreferences(gmc.sp_name, 0);
			// The literal "null" is the default marking an unset balance code; the call is placed
			// only when a code was saved.
			String code = sp.getString(gmc.sp_balance, "null") ;
			Log.v("balance", code) ;
			if(!code.equals("null")){
			call_tel(code,context);

			}
		}
		else if (intent.getAction().equals(ACTION_WIDGET_SETTINGS)) {
			
			goto_settings(context) ;
			
			Log.i("onReceive", ACTION_WIDGET_SETTINGS);
		}
		else if (intent.getAction().equals(ACTION_WIDGET_RECHARGE)) {
			
			goto_recharge(context) ;
			
			Log.i("onReceive", ACTION_WIDGET_RECHARGE);
		}
		else if (intent.getAction().equals(ACTION_WIDGET_SERVICES)) {
			
			goto_services(context)  ;
			
			Log.i("onReceive", ACTION_WIDGET_SERVICES );
		}
		
		else if (intent.getAction().equals(ACTION_WIDGET_TRANSFERE)) {
			
			goto_transfere(context) ;
			
			Log.i("onReceive", ACTION_WIDGET_TRANSFERE);
		}

		else {
			// Passing unmatched actions to AppWidgetProvider keeps its own dispatch, which calls
			// onUpdate for widget update broadcasts.
			super.onReceive(context, intent);
		}
	}
	
	/**
	 * Places a direct call to a tel: URI built from the code; each '#' is percent-encoded because
	 * a raw '#' would start the URI fragment and be cut off, so "*100#" becomes "*100%23".
	 */
	void call_tel(String phnum,Context c){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// The new-task flag is needed because the call starts from a receiver context rather than
		// an activity.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String encodedHash = Uri.encode("#");
	    String ussd= phnum;

	    	ussd=ussd.replace("#", encodedHash);
	    	
	    	Log.v("ussd", ussd);
	    	
		callIntent.setData(Uri.parse("tel:" + ussd ));
		c.startActivity(callIntent);
	}
	
	void goto_settings(Context context) {
		Intent i = new Intent(context, Settings_main.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	/**
	 * Recharge, services and transfer all open Intro and differ only in the goto_ extra: 0, 3 and
	 * 1 respectively.
	 */
	void goto_recharge(Context context) {
		Intent i = new Intent(context, Intro.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("goto_", 0) ;
		context.startActivity(i);
	}
	void goto_services(Context context) {
		Intent i = new Intent(context, Intro.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("goto_", 3) ;
		context.startActivity(i);
	}
	void goto_transfere(Context context) {
		Intent i = new Intent(context, Intro.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("goto_", 1) ;
		context.startActivity(i);
	}

}
