/*
 * Lists stored services by name and gives each row actions to send, edit or delete the service
 * through DBManager. Tapping a row reveals its action panel; send reloads the service by id and
 * either dials its number as USSD or texts its message, chosen by comparing its type with two
 * string resources read in the constructor. Edit and delete reload every service from the database
 * and pass the new list to updateAdapter, which swaps the data and refreshes the list.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvinex.yalla_ishan.Edit_ser;
import com.cyvinex.yalla_ishan.R;

import database.DBManager;

import java.util.ArrayList;

import methods.Data_Services;
import methods.gmc;

public class CLV_serv_menu extends BaseAdapter {
	Context context;
	ArrayList<Data_Services> data;
	/**
	 * Holds the last list reloaded from the database by the edit and delete handlers.
	 */
	ArrayList<Data_Services> items = new ArrayList<Data_Services>();
	Typeface typeface;
	/**
	 * Resource strings that name the USSD and SMS service types; send compares a service's type
	 * against them.
	 */
	String ussd ;
	String msg ;
	
public CLV_serv_menu(Context c,ArrayList<Data_Services> dat){
	context=c;
	data=dat;
	ussd =  c.getResources().getString(R.string.ser_ussd);
	msg = c.getResources().getString(R.string.ser_msg);

}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView ;
		if(convertView==null){
			LayoutInflater vf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi= vf.inflate(R.layout.clv_menu, null);
		}
		
		ViewHolder holder=new ViewHolder();
		holder.title = (TextView) vi.findViewById(R.id.txt_title);
		holder.img_send =  (ImageView) vi.findViewById(R.id.img_send);
		holder.img_edit =  (ImageView) vi.findViewById(R.id.img_edit);
		holder.img_del =  (ImageView) vi.findViewById(R.id.img_del);
		holder.llv_cop =  (LinearLayout) vi.findViewById(R.id.llv_cop);
		holder.rlv_row =  (RelativeLayout) vi.findViewById(R.id.rlv_row);

		 vi.setTag(holder);
		 
		 
		 // Every bind hides the action panel, so a recycled row never shows a panel opened for
		 // another position; the row click below makes it visible.
		 holder.llv_cop.setVisibility(View.GONE);
		 holder.title.setText(data.get(position).getSer_name());
		 final ViewHolder viewHolder=holder;

		 	final int pos = position;
		    holder.rlv_row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewHolder.llv_cop.setVisibility(View.VISIBLE);
	
				}
			});
		    
		    holder.img_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					send(pos) ;
				}
			});
		    holder.img_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,Edit_ser.class) ;
					i.putExtra("ud_id", data.get(pos).get_id()) ;
					context.startActivity(i) ;
					DBManager db = new DBManager(context) ;
					items = db.return_all_services() ;
					db.close();
					updateAdapter(items);

				}
			});
		    holder.img_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DBManager db = new DBManager(context) ;
					// The row's id is read before deletion; reloading afterwards gives a list
					// without the removed service, so later positions shift up and rows rebind.
					int id = data.get(pos).get_id() ;
					db.deleteService(id) ;
					items = db.return_all_services() ;
					db.close();
					updateAdapter(items);
				}
			});

		return vi;
	}

	
	public static class ViewHolder{
		 TextView title;
		 ImageView img_send ;
		 ImageView img_edit ;
		 ImageView img_del ;
		 LinearLayout llv_cop ;
		 RelativeLayout rlv_row;
		
	}
	
	public void updateAdapter(ArrayList<methods.Data_Services> arrylst)
	{
		// The adapter keeps the given list by reference; notifyDataSetChanged makes the list view
		// call getCount and getView again against it.
		this.data =arrylst;
		notifyDataSetChanged();
	}


	/**
	 * Reads the record again by id rather than using the in-memory copy; a type matching neither
	 * resource string sends nothing.
	 */
	void send(int pos)
	{
		DBManager db = new DBManager(context) ;
		Data_Services serv = db.return_Service_by_id(data.get(pos).get_id()) ;
		db.close();
		if(serv.getSer_type().equals(ussd))
		{
			gmc.call_(serv.getSer_number(),context);
	
		}
		else if (serv.getSer_type().equals(msg)) {
			gmc.send_sms(serv.getSer_number(), serv.getSer_msg());
			Toast.makeText(context, context.getResources().getString(R.string.send_msg)+": " + serv.getSer_msg(), Toast.LENGTH_SHORT).show();	
		}
	
	}
}
