/*
 * Lets the user enter a phone number and an amount, then dials a balance-transfer USSD code built
 * from the provider entry at index 2 of gmc.providers. onClick checks that both fields have text
 * and that the amount is at least 1000 before dialing and closing the screen; smaller amounts only
 * show a toast. onActivityResult fills the number field from a contact-picker result that carries
 * PICK_CONTACT_REQUEST, passing it through setNumber, which normalises it with gmc.FixNumber.
 * checkbtn and setbtn apply the same two rules to enable or disable the transfer button.
 */
package com.cyvinex.yalla_ishan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import methods.gmc;

public class Transfer_balance extends Activity implements OnClickListener{
	
	Button btn_transfer_now;
	EditText edt_getvalue,edt_getcontacts;
	/**
	 * Request code that onActivityResult matches to recognise the contact-picker result.
	 */
	private static final int PICK_CONTACT_REQUEST = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_balance);
		
		
		btn_transfer_now = (Button)findViewById(R.id.btn_transfer_now);
		edt_getvalue = (EditText)findViewById(R.id.edt_getvalue);
		edt_getcontacts = (EditText)findViewById(R.id.edt_getcontacts);
		
		
		btn_transfer_now.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if(v == btn_transfer_now){
			if (isEmpty(edt_getcontacts) == false && isEmpty(edt_getvalue) == false) {
				
				
				String to_phone = edt_getcontacts.getText().toString()+" "+edt_getvalue.getText().toString();
				
					// The amount must parse as a whole number, since parseInt throws
					// NumberFormatException otherwise. For example, 1500 dials and closes the
					// screen, while 999 shows the trans_inst_value toast and the screen stays
					// open.
					if(Integer.parseInt(edt_getvalue.getText().toString())>=1000){
						transfere_balance(gmc.providers.get(2).getTransfere_balance(), Integer.parseInt(edt_getvalue.getText().toString()), edt_getcontacts.getText().toString());
						 finish();
					}	
					else{
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.trans_inst_value), Toast.LENGTH_SHORT).show();
					}
				
			}

			
			else {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_value), Toast.LENGTH_SHORT).show();
					
				}
			
		}
		
	}
	
	
	void setbtn(){
		if(checkbtn()){
			
			btn_transfer_now.setEnabled(true);
		}else{
			
			btn_transfer_now.setEnabled(false);
		}
		
	}
	/**
	 * Sends msg as one text message to number with no sent or delivery intents, so this method
	 * reports no failure.
	 */
	void send_sms(String number,String msg){
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(number, null, msg, null, null);
				
	}


	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Check which request we're responding to
	        if (requestCode == PICK_CONTACT_REQUEST) {
	            // Make sure the request was successful
	            if (resultCode == RESULT_OK) {
	                Uri contactUri = data.getData();
	                String[] projection = { Phone.NUMBER };
	                Cursor cursor = getContentResolver().query(contactUri, projection, 
	                                          null, null, null);
	                // Only the first row is read, and a null or empty cursor clears the number
	                // field instead.
	                if (cursor != null && cursor.moveToFirst()) {
	                    int column = cursor.getColumnIndex(Phone.NUMBER);
	                    String number = cursor.getString(column);
	                  
	                     setNumber(number);
	                }
	                else {
	                  Log.v("res", "something is wrong");
	                   setNumber("");
	                }            
	            }
	        }
	    }
	
	 void setNumber(String str){
		 String corrected_number = gmc.FixNumber(str);
		 edt_getcontacts.setText(corrected_number);
		 
	 }
	

	 /**
	  * Whitespace-only text counts as empty because the text is trimmed before its length is
	  * checked.
	  */
	 private boolean isEmpty(EditText etText) {
	        if (etText.getText().toString().trim().length() > 0)
	            return false;
	         
	        return true;
	    }
	
	 
	 /**
	  * Returns true only when the number field is non-empty and the amount is at least 1000. For
	  * example, an empty number with amount 1500 gives false, and a filled number with amount 500
	  * also gives false. A non-numeric amount makes parseInt throw.
	  */
	 boolean checkbtn(){
		 
		 boolean st = true;
		 if(edt_getcontacts.getText().toString().equals("")||edt_getcontacts.getText().toString() == null ){
			st = false;
		}else
			Log.v("edt_getcontacts", edt_getcontacts.getText().toString());
		 
		 if(edt_getvalue.getText().toString().equals("")||edt_getvalue.getText().toString() == null ){
				 st = false;
			 }
		 else{
			 if(Integer.parseInt(edt_getvalue.getText().toString())>=1000){
				Log.v("edt_getvalue", edt_getvalue.getText().toString());
				 		if(edt_getcontacts.getText().toString().equals("")||edt_getcontacts.getText().toString() == null ){
						st = false;
					}else{
						st=true;
					Log.v("edt_getcontacts", edt_getcontacts.getText().toString());}
					
			 }else{
				st = false; 
			 }
		 }
		return st;
		 
	 }
	 
	 
	 // Dials the USSD request <code>*<amount>*<phone>#
	 void transfere_balance(String code,int amount,String phone){
		 
		 Intent callIntent = new Intent(Intent.ACTION_CALL);
		 // Uri.encode turns # into %23, because a raw # would be read by Uri.parse as the start of
		 // a fragment and dropped from the dialed number. For example, code *100, amount 1000 and
		 // phone 0912 give tel:*100*1000*0912%23.
		 String encodedHash = Uri.encode("#");
		 String ussd = code+"*"+String.valueOf(amount)+"*"+phone+encodedHash;
		 Log.v("ussd",ussd);
		 callIntent.setData(Uri.parse("tel:"+ussd));
		 // ACTION_CALL places the call at once without the dialer's confirmation step, and it
		 // needs the CALL_PHONE permission.
		 startActivity(callIntent);
	 }
	

}
