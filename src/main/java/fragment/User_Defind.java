/*
 * Shows the user's saved services in a list and opens Add_ser from an image button. Both
 * onCreateView and onResume (through refresh) read every service from DBManager into dt, then
 * set_Listview copies those rows into menudatafill, the list the CLV_serv_menu adapter displays.
 * Tapping a row only stores its index in pos_glob. send(pos) reads that service again by its _id
 * and either dials its number or texts its message, depending on which resource string its type
 * matches.
 */
package fragment;

import adapters.CLV_serv_menu;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvinex.yalla_ishan.Add_ser;
import com.cyvinex.yalla_ishan.R;

import database.DBManager;

import java.util.ArrayList;
import java.util.List;

import methods.Data_Services;

public class User_Defind extends Fragment implements View.OnClickListener {

    ListView lsv_userd;

    CLV_serv_menu adapter;
    boolean showing = false;
    /**
     * Rows from the latest database read; send indexes this by list position, so it must stay in
     * the same order as menudatafill.
     */
    ArrayList<Data_Services> dt = new ArrayList<>();

    /**
     * The adapter holds this exact list, so it is changed in place rather than replaced.
     */
    ArrayList<Data_Services> menudatafill = new ArrayList<>();
    ImageView img_add_ser;
    List<String> mlist = new ArrayList<>();
    /**
     * Resource strings compared with a service's ser_type to choose between dialing and texting.
     */
    String ussd = "", msg = "";
    private ObjectAnimator animation1, animation2;
    private int width, height;
    int pos_glob;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.user_defind, container,
                false);

        lsv_userd = (ListView) rootView.findViewById(R.id.lsv_user);
        ussd = getResources().getString(R.string.ser_ussd);
        msg = getResources().getString(R.string.ser_msg);
        img_add_ser = (ImageView) rootView.findViewById(R.id.img_add_ser);

        // Screen width in pixels, used by offsetme as a left margin.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        showing = false;
        adapter = new CLV_serv_menu(getActivity(), menudatafill);
        lsv_userd.setAdapter(adapter);
        // The database is opened, read once and closed before the list is filled.
        DBManager db = new DBManager(getActivity());
        dt = db.return_all_services();
        db.close();
        set_Listview(dt);
        lsv_userd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {

                // Only records the tapped row; nothing is sent here.
                pos_glob = pos;

            }
        });

        img_add_ser.setOnClickListener(this);

        return rootView;
    }

    /**
     * Clears and refills the adapter's list, then notifies the adapter so the ListView redraws.
     */
    public void set_Listview(ArrayList<Data_Services> items) {
        menudatafill.clear();
        menudatafill.addAll(items);

        adapter.notifyDataSetChanged();


    }

    void refresh() {
        // A new adapter over the same menudatafill, followed by a fresh read, makes services added
        // in Add_ser appear on return.
        adapter = new CLV_serv_menu(getActivity(), menudatafill);
        lsv_userd.setAdapter(adapter);
        Log.v("Resume", "Resuming");
        DBManager db = new DBManager(getActivity());
        dt = db.return_all_services();
        db.close();
        set_Listview(dt);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * The parent must be a RelativeLayout or the cast throws; a margin of, say, 1080 on a
     * 1080-pixel-wide screen pushes the view fully past the right edge.
     */
    void offsetme(View v) {
        final View container = v;
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        rlParams.setMargins(width, 0, 0, 0);
        container.setLayoutParams(rlParams);
    }

    /**
     * pos must be a valid index into dt; the row is reread by _id so current stored values are
     * used, and a type matching neither string does nothing.
     */
    void send(int pos) {
        DBManager db = new DBManager(getActivity());
        Data_Services serv = db.return_Service_by_id(dt.get(pos).get_id());
        db.close();
        if (serv.getSer_type().equals(ussd)) {
            call_(serv.getSer_number());
        } else if (serv.getSer_type().equals(msg)) {
            send_sms(serv.getSer_number(), serv.getSer_msg());
        }
    }

    void call_(String code) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // '#' has to be percent-encoded inside a tel: URI
        String encodedHash = Uri.encode("#");
        // For example "*100#" becomes "*100%23"; ACTION_CALL also needs the CALL_PHONE permission.
        String s = code.replace("#", encodedHash);
        Log.v("code trimmed", s);
        callIntent.setData(Uri.parse("tel:"
                + s));
        startActivity(callIntent);
    }

    void send_sms(String address, String code) {
        // The text body goes out as typed: '#' is encoded only inside a tel: URI.
        Log.v("code trimmed", code);
        SmsManager sms = SmsManager.getDefault();
        // Passing null sent and delivery intents means no callback reports the outcome.
        sms.sendTextMessage(address, null, code, null, null);
    }

    @Override
    public void onClick(View arg0) {
        // Compares by reference, so only this exact ImageView opens Add_ser.
        if (img_add_ser == arg0) {
            Intent i = new Intent(getActivity(), Add_ser.class);
            startActivity(i);
        }

    }

    /**
     * Fades from transparent to opaque over 300 ms; setFillAfter keeps the final alpha once the
     * animation ends.
     */
    public static void alphaon(View view) {

        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        view.startAnimation(animation1);
    }

    /**
     * The reverse fade; the view stays laid out and keeps its space while invisible.
     */
    public static void alphaoff(View view) {

        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        view.startAnimation(animation1);
    }
}
