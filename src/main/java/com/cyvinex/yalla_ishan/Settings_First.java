/*
 * First-run setup screen where the user picks a country and an operator, and the matching row of
 * the codes resource becomes gmc.netD, the shared network description. Countries are parsed from a
 * resource of "id,name,ISO" rows, and the SIM's country ISO preselects one. Each country change
 * reloads operators through gmc.getOperators_by_country and resets operator_id to 0. Each country
 * or operator change runs set_codes, which rebuilds gmc.netD and then shows or hides the password
 * and nsn fields. Saving checks the visible fields, stores everything in shared preferences and
 * moves on to Intro.
 */
package com.cyvinex.yalla_ishan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import methods.Data_Networks;
import methods.Data_Operators;
import methods.Data_country;
import methods.gmc;

public class Settings_First extends Activity implements View.OnClickListener
{
EditText edt_pass;
Spinner spn_operator;
Spinner spn_country;
TextView txt_guide;
Button btn_save;
EditText edt_nsn;
/**
 * Parallel to country_list: position i in the country spinner is al_country.get(i).
 */
ArrayList<Data_country> al_country= new ArrayList<Data_country>();
/**
 * Operators of the current country; operator spinner positions index into this list, and
 * operators_list holds their display names in the same order.
 */
ArrayList<Data_Operators> opp= new ArrayList<Data_Operators>();
ArrayAdapter<String> adapter_country;
ArrayAdapter<String> adapter_operator;

int country_id;
int operator_id;

String[] country;
String[] operator;
String[] codes;
SharedPreferences sp;

/**
 * These lists back the adapters directly, so set_operator refills operators_list in place rather
 * than replacing it.
 */
List<String> country_list = new ArrayList<String>(); 
List<String> operators_list = new ArrayList<String>();  
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);		

	setContentView(R.layout.settings_first);
	sp = getSharedPreferences(gmc.sp_name,MODE_PRIVATE);
	edt_pass=(EditText)findViewById(R.id.edt_pass);
	spn_operator=(Spinner)findViewById(R.id.spn_operator);
	spn_country=(Spinner)findViewById(R.id.spn_country);

	txt_guide=(TextView)findViewById(R.id.txt_guide);

	btn_save=(Button)findViewById(R.id.btn_save);
	edt_nsn = (EditText)findViewById(R.id.edt_nsn);
	edt_nsn.setVisibility(View.GONE);
	edt_pass.setVisibility(View.GONE);
	

	country = getResources().getStringArray(R.array.countries_ar);
	operator = getResources().getStringArray(R.array.companies_ar);
	codes = getResources().getStringArray(R.array.companies_codes);

	TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
	String simCountryIso= manager.getSimCountryIso();
	Log.v("simCountryIso",simCountryIso);
	// Each row needs at least three comma-separated fields with an integer first; for example a
	// row "5,X,xy" gives id 5, country X and ISO xy.
	for (int i = 0; i < country.length; i++) {
		String spl[]=country[i].split(",");
		Data_country dc=new Data_country();
		dc.setId(Integer.parseInt(spl[0]));
		dc.setCountry(spl[1]);
		dc.setISO(spl[2]);
		al_country.add(dc);

	}
	for (int i = 0; i <al_country.size(); i++) 
	{
		country_list.add(al_country.get(i).getCountry());

	}
	adapter_country = new ArrayAdapter<String>(this,
			android.R.layout.simple_list_item_1, country_list);
	adapter_operator = new ArrayAdapter<String>(this,
			android.R.layout.simple_list_item_1, operators_list);

	spn_country.setAdapter(adapter_country);
	spn_operator.setAdapter(adapter_operator);

	spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int pos, long arg3) {
			// Resetting operator_id to 0 makes set_codes look for a codes row of this country
			// whose operator column is 0.
			country_id=al_country.get(pos).getId();
			opp=gmc.getOperators_by_country(getApplicationContext(), country_id);
			set_operator(opp);
			operator_id=0;	
			set_codes();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) { 
			// With nothing selected, the first country is used.
			country_id=al_country.get(0).getId();
			opp=gmc.getOperators_by_country(getApplicationContext(), country_id);
			set_operator(opp);
			operator_id=0;	
			set_codes();

		}
	});
	spn_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int pos, long arg3) {
			// pos comes from operators_list, which set_operator filled in the same order as opp.
			operator_id=opp.get(pos).getOid();
			set_codes();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) { 
			operator_id=opp.get(0).getOid();
			set_codes();

		}
	});
	btn_save.setOnClickListener(this);
	
	// Compares the SIM's ISO code, ignoring case, with the third field of each country row. The
	// first match is selected and gmc.netD is filled at once. With no match nothing is preselected
	// here, and the spinner listener drives the first load.
	for (int i = 0; i <al_country.size(); i++) 
	{
		if(simCountryIso.equalsIgnoreCase(al_country.get(i).getISO()))
		{
			spn_country.setSelection(i);
			country_id=al_country.get(i).getId();
			opp=gmc.getOperators_by_country(getApplicationContext(), country_id);
			Log.v("opp",String.valueOf(opp.size()));
			set_operator(opp);
			operator_id=0;	
			set_codes();
			break;
		}
	}
	
}// end onCreate
/**
 * Linear lookup that returns the first matching name, or "" when the id is absent.
 */
String get_ar_country(int country_id)
{
	String c="";
	for (int i = 0; i < al_country.size(); i++) 

	{
		if(country_id==al_country.get(i).getId())
		{
			c=al_country.get(i).getCountry();
			break;
		}

	} 
	return c;
}
/**
 * Operator rows are "country,operator,name,network name". This returns the third field of the
 * first row matching both ids, or "" when none matches. get_ar_operator_network does the same and
 * returns the fourth field.
 */
String get_ar_operator(int country_id,int operator_id)
{
	String op="";

	for (int i = 0; i < operator.length; i++) 
	{
		String spl[]=operator[i].split(",");
		int c = Integer.parseInt(spl[0]);
		int o = Integer.parseInt(spl[1]);
		if(country_id==c && operator_id==o)
		{
			op=spl[2];
			break;
		}
	}

	return op;

}
String get_ar_operator_network(int country_id,int operator_id)
{
	String op="";

	for (int i = 0; i < operator.length; i++) 
	{
		String spl[]=operator[i].split(",");
		int c = Integer.parseInt(spl[0]);
		int o = Integer.parseInt(spl[1]);
		if(country_id==c && operator_id==o)
		{
			op=spl[3];
			break;
		}
	}

	return op;

}

void set_operator(ArrayList<Data_Operators> op)
{
	// Cleared and refilled in place because adapter_operator holds this list; the adapter is only
	// notified when the new list is non-empty.
	operators_list.clear();
	for (int i = 0; i < op.size(); i++)
		operators_list.add(op.get(i).getOp()); 
	if(operators_list.size()>0)
		adapter_operator.notifyDataSetChanged();
}
void set_codes()
{
	// Code rows need 13 comma-separated fields, mapped in order onto a fresh Data_Networks:
	// country, operator, the balance, recharge and transfer codes, the two action fields, special,
	// ISO, currency, factor, and the two order fields. When no row matches both ids, gmc.netD
	// keeps whatever it held before.
	for (int i = 0; i < codes.length; i++) 
	{
		String spl[]=codes[i].split(",");
		int countr = Integer.parseInt(spl[0]);
		int oper = Integer.parseInt(spl[1]);
		if(country_id==countr && operator_id==oper)
		{
			gmc.netD=new Data_Networks();
			gmc.netD.setCountry_id(countr);
			gmc.netD.setOperator_id(oper);
			gmc.netD.setCountry_name(get_ar_country(countr));
			gmc.netD.setOperator_name(get_ar_operator(countr, oper));
			gmc.netD.setOperator_network_name(get_ar_operator_network(countr, oper));
			gmc.netD.setBalance_code(spl[2]);
			gmc.netD.setRecharge_code(spl[3]);
			gmc.netD.setTransfere_code(spl[4]);
			gmc.netD.setRech_action(spl[5]);
			gmc.netD.setTrans_action(spl[6]);
			gmc.netD.setSpecial(spl[7]);
			gmc.netD.setIso(spl[8]);
			gmc.netD.setCurrency(spl[9]);
			gmc.netD.setFactor(spl[10]);
			gmc.netD.setRech_order(spl[11]);
			gmc.netD.setTrans_order(spl[12]);
			break;
			
			
		}

	} 
	set_edits();
	
}	
void set_edits()
{
	// A special value of "ps" requires a password, and a country id equal to gmc.saudi requires
	// the nsn field. onClick checks the visibility set here when saving.
	if(gmc.netD.getSpecial().equals("ps"))
	{
		edt_pass.setVisibility(View.VISIBLE);
	}
	else
	{
		edt_pass.setVisibility(View.GONE);
	}
	if(gmc.netD.getCountry_id() == gmc.saudi)
	{
		edt_nsn.setVisibility(View.VISIBLE);
	}
	else
	{
		edt_nsn.setVisibility(View.GONE);
	}
}
/**
 * Writing sp_first as false makes Splash skip Welcome on later launches; commit writes
 * synchronously.
 */
void save_shared(Data_Networks netD)
{
	SharedPreferences.Editor editor = sp.edit();
	editor.putBoolean(gmc.sp_first, false);
	editor.putInt(gmc.sp_country_id, netD.getCountry_id());
	editor.putInt(gmc.sp_operator_id, netD.getOperator_id());
	editor.putString(gmc.sp_country_name, netD.getCountry_name());
	editor.putString(gmc.sp_operator_name, netD.getOperator_name());
	editor.putString(gmc.sp_operator_network_name, netD.getOperator_network_name());
	editor.putString(gmc.sp_balance, netD.getBalance_code());
	editor.putString(gmc.sp_recharge, netD.getRecharge_code());
	editor.putString(gmc.sp_transfere, netD.getTransfere_code());
	editor.putString(gmc.sp_rech_action, netD.getRech_action());
	editor.putString(gmc.sp_trans_action, netD.getTrans_action());
	editor.putString(gmc.sp_special, netD.getSpecial());
	editor.putString(gmc.sp_iso, netD.getIso());
	editor.putString(gmc.sp_currency, netD.getCurrency());
	editor.putString(gmc.sp_factor, netD.getFactor());
	editor.putString(gmc.sp_rech_order, netD.getRech_order());
	editor.putString(gmc.sp_trans_order, netD.getTrans_order());
	editor.commit();
}
private boolean isEmpty(EditText etText) {
	// Whitespace-only input counts as empty.
	return etText.getText().toString().trim().length() == 0;
}
@Override
public void onClick(View v) {
	if(v==btn_save)
	{
		boolean signin=true;
		// Each visible field is checked, and when filled it is committed on its own, so one field
		// can be stored even if the save is refused. For example, with the password filled and nsn
		// blank, the password is saved, the saudiid toast appears and the screen stays open.
		if(edt_pass.getVisibility()==View.VISIBLE)
		{
			if(!isEmpty(edt_pass))
			{
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(gmc.sp_pass,edt_pass.getText().toString());
				editor.commit();
			}
			else
			{
				signin=false;
				Toast.makeText(this, getResources().getString(R.string.passneeded), Toast.LENGTH_SHORT).show();
			}
		}
		if(edt_nsn.getVisibility()==View.VISIBLE)
		{
			if(!isEmpty(edt_nsn))
			{
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(gmc.sp_nsn,edt_nsn.getText().toString());
				editor.commit();
			}
			else
			{
				signin=false;
				Toast.makeText(this, getResources().getString(R.string.saudiid), Toast.LENGTH_SHORT).show();
			}
		}
		// gmc.netD is saved and Intro opened only when every visible field passed; finish removes
		// this screen from the back stack.
		if(signin)
		{
			save_shared(gmc.netD);
			Intent i=new Intent(this, Intro.class);
			 startActivity(i);
			 finish();
		}
		
	}
	
}
}
