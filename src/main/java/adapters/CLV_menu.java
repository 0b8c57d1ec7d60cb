/*
 * Adapts a list of Data_menu entries into rows for a list view, each row showing the entry's
 * picture and item text in a font loaded once from the assets path held in gmc.font. The
 * constructor keeps the list by reference and loads the typeface; getView then inflates or reuses
 * a row and binds it by position.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinex.yalla_ishan.R;

import java.util.ArrayList;

import methods.Data_menu;
import methods.gmc;

public class CLV_menu extends BaseAdapter {
	
	ArrayList<Data_menu> data;
	Context context;
	Typeface typeface;
	
public CLV_menu(Context c,ArrayList<Data_menu> dat){
	 context=c;
	 data=dat;
	 
		// If the asset cannot be loaded, typeface stays null and the failure is only logged.
		try {
			
			typeface = Typeface.createFromAsset(c.getAssets(), gmc.font);

			
			
		} catch (Exception e) {
    		Log.v("typeface","typeface");
			
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A fresh row layout is inflated only when the list offers no recycled view; otherwise the
		// recycled one is rebound with this position's data.
		if(convertView==null){
			LayoutInflater vf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi= vf.inflate(R.layout.row_item, null);
			
			
		}
		
		ViewHolder holder=new ViewHolder();
		holder.titletxt=(TextView) vi.findViewById(R.id.txt_mitem);
		holder.img_mitem=(ImageView) vi.findViewById(R.id.img_mitem);
		
		 vi.setTag(holder);
		 
		holder.img_mitem.setImageResource(data.get(position).getPic());
       
		 holder.titletxt.setText(data.get(position).getItem());
		 try {
				
				holder.titletxt.setTypeface(typeface);
				
				
			} catch (Exception e) {
	    		Log.v("error","error");


				
			}
		return vi;
	}

	public static class ViewHolder{
		 TextView titletxt;
		 ImageView img_mitem;
		
	}



}
