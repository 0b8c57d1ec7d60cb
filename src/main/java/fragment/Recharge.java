/*
 * Lets the user enter a recharge number and dial it as a USSD call, typed by hand, read from a
 * card photo with Tesseract OCR, or spoken. A tap on the camera icon uses the saved source choice,
 * or asks for one, to start the in-app camera screen, the system camera or a gallery picker.
 * Camera and gallery results pass through the system crop action. The cropped bitmap is
 * brightened, grayscaled and given more contrast before OCR fills edt_numbers and gmc.cardnum. The
 * views and sp are only assigned in onCreateView, so every other method needs it to have run
 * first.
 */
package fragment;

import adapters.OCRCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvinex.yalla_ishan.Intro;
import com.cyvinex.yalla_ishan.MainActivity;
import com.cyvinex.yalla_ishan.R;
import com.cyvinex.yalla_ishan.Section_item;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import methods.gmc;

public class Recharge extends Fragment implements View.OnClickListener {
    String TAG = "Recharge";
    /**
     * Static so the static readCardNumber and setEditnum can write to it; it holds whichever view
     * onCreateView inflated last.
     */
    static EditText edt_numbers;
    Button btn_Charge;
    Button btn_speak;
    ImageView img_camera_auto;

    /**
     * Request code for the speech recognizer started in speak().
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
    SharedPreferences sp;
    String selected_check = "";
    ArrayAdapter<Section_item> adapter;
    ImageView img_change_default;
    LinearLayout ll_content;
    /**
     * Image handed to performCrop, taken from the camera or gallery result, or from the saved
     * thumbnail file when the camera gave no Uri.
     */
    private Uri picUri;
    String req;
    int selected_id;

    /**
     * Static preview of the scanned or cropped picture, assigned in onCreateView and updated by
     * onResume and the crop result.
     */
    public static ImageView scan_img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.recharge, container, false);
        // Mode 0 is private. This file holds the recharge code, the USSD template, the country id,
        // the national number and the stored camera choice.
        sp = getActivity().getSharedPreferences(gmc.sp_name, 0);
        img_change_default = (ImageView)rootView.findViewById(R.id.img_change_default);
        scan_img = (ImageView) rootView.findViewById(R.id.scan_img);
        // Prompt text that speak() passes to the recognizer; the field itself is declared next to
        // speak().
        hint = getResources().getString(R.string.speak_inst);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        edt_numbers = (EditText)rootView.findViewById(R.id.edt_numbers);
        btn_Charge = (Button)rootView.findViewById(R.id.btn_Charge);
        btn_speak = (Button)rootView.findViewById(R.id.btn_speak);
        img_camera_auto = (ImageView) rootView.findViewById(R.id.img_camera_auto);
        adapter = new ArrayAdapter<Section_item>(getActivity(), android.R.layout.simple_spinner_dropdown_item,gmc.providers);
        img_camera_auto.setOnClickListener(this);
        img_change_default.setOnClickListener(this);
        btn_speak.setOnClickListener(this);
        btn_Charge.setOnClickListener(this);
        return rootView;
    }
    /**
     * Requires onCreateView to have run, since edt_numbers is only assigned there.
     */
    public static void setEditnum(String num){
        edt_numbers.setText(num);
    }
    public void setNum(String text){
        edt_numbers.setText(text);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume overwrites the field with gmc.cardnum, so text typed but not dialed is
        // replaced by the last stored number.
        edt_numbers.setText(gmc.cardnum);
        // gmc.taken marks a new Part_pic.jpg under MainActivity._path. The flag is cleared whether
        // or not the file exists, so a picture is loaded at most once per capture.
        if (gmc.taken) {
            File pictureFile = new File(MainActivity._path);
            File partpic = new File(pictureFile + "/Part_pic.jpg");
            if (partpic.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(pictureFile + "/Part_pic.jpg");
                scan_img.setImageBitmap(bitmap);
            }
            gmc.taken = false;
        }

    }
    void send_sms(String address , String body){
        // A missing recharge code reads as the literal "null" default, and that counts as no
        // service; the message is sent without sent or delivery intents.
        if (!sp.getString(gmc.sp_recharge,"null").equals("null")) {
            Log.v("send_sms",body);
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(address, null, body, null, null);
        }else {
            Toast.makeText(getActivity(),getResources().getString(R.string.no_service),Toast.LENGTH_SHORT).show();
        }
    }
    void call_to_rech(String rech_number){
        // Same guard as send_sms: with no stored recharge code a toast is shown and nothing is
        // dialed.
        if (!sp.getString(gmc.sp_recharge,"null").equals("null")) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            String encodedHash = Uri.encode("#");
            String ussd = sp.getString(gmc.sp_rech_order, null);
            String code = sp.getString(gmc.sp_recharge, null);
            int countryid = sp.getInt(gmc.sp_country_id,0);
            Log.v("ussd",ussd);
            // Example: the template "*code*rech_number#" with code "100" and number "1234" becomes
            // "*100*1234%23". The "#" is encoded last, so one in the code or number is encoded
            // too. An unencoded "#" in a tel: URI starts a fragment and would cut the USSD string
            // short.
            ussd =ussd.replace("code",code).replace("rech_number",rech_number).replace("#",encodedHash);
            // Only when the stored country id equals gmc.saudi is the "id" placeholder replaced,
            // with sp_nsn or "0" if unset, after the other substitutions.
            if (countryid ==gmc.saudi) {
                String id = sp.getString(gmc.sp_nsn,"0");
                ussd = ussd.replace("id",id);
            }
            Log.v("ussd trimmed",ussd);
            // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
            // permission.
            callIntent.setData(Uri.parse("tel:" + ussd));
            startActivity(callIntent);
        }else {
            Toast.makeText(getActivity(),getResources().getString(R.string.no_service),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Trimming makes a field holding only spaces count as empty.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() == 0;
    }
    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-if, but each view matches only one branch.
        if (v==btn_Charge){
            if(!isEmpty(edt_numbers)) {
                call_to_rech(edt_numbers.getText().toString());
                }else{
                showToastMessage(getResources().getString(R.string.no_value));
            }
        }
        if (v==img_camera_auto){
            // Stored values: 0 opens the in-app camera, 1 the system camera, 2 the gallery. The
            // default -1, or any other value, shows choose_source, which saves the choice so later
            // taps skip the dialog.
            int cam_choice = sp.getInt(gmc.sp_cam,-1);
            if (cam_choice  == 0){
                open_camera_yi();
            }
            else if (cam_choice  == 1){
                open_camera_phone();
            }
            else if (cam_choice  == 2){
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), gmc.SELECT_PICTURE);
            }
            else
                choose_source();
        }
        if (v==btn_speak) {
            speak();
        }
        // This icon always shows the dialog, so the user can change the stored source.
        if (v==img_change_default)
            choose_source();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("onActivityResult","Recharge");

        final Activity activity = getActivity();
        // Capture and gallery results both go to the crop step, and only the crop result reaches
        // OCR.
        if (requestCode == gmc.CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
            Log.v(TAG,"CAMERA_CAPTURE");
            picUri = data.getData();
            // ACTION_IMAGE_CAPTURE with no output location returns only a thumbnail bitmap in the
            // "data" extra.
            Bitmap imgBitmap = (Bitmap) data.getExtras().get("data");
            // The standard capture returns only this small bitmap, with no location: it is saved
            // so the crop has a picture to open.
            if (picUri == null) {
                File shot = new File(MainActivity._path + "/camera_pic.jpg");
                try (FileOutputStream out = new FileOutputStream(shot)) {
                    imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    Log.d(TAG, "Error: " + e);
                }
                picUri = Uri.fromFile(shot);
            }
            performCrop();
        }
        if (requestCode == gmc.SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            Log.v(TAG,"SELECT_PICTURE");
            picUri = data.getData();
            performCrop();
        }
        // The crop returns its bitmap in the "data" extra because performCrop sets return-data to
        // true.
        if (requestCode == gmc.PIC_CROP && resultCode == Activity.RESULT_OK) {
            Intro.displayInterstitial();
            Log.v(TAG,"PIC_CROP");
            Bundle extras = data.getExtras();
            Bitmap thePic = extras.getParcelable("data");
            // Two mutable ARGB_8888 copies are made. The first is shown and then processed for
            // OCR; the second stays unprocessed and is saved as cut_manual.jpg.
            Bitmap croppedBitmap = thePic.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap croppedBitmap_tosave = thePic.copy(Bitmap.Config.ARGB_8888, true);
            scan_img.setImageBitmap(croppedBitmap);
            double darkness = gmc.colorDarkness(gmc.getDominantColor(croppedBitmap));
            Log.v("darkness",String.valueOf(darkness));
            // Example: darkness 0.357 becomes 35 after the int cast, so brightness is raised by 35
            // and contrast by 70, twice that value.
            int bri_percentage = (int)(darkness*100);
            Log.v("bri_percentage",String.valueOf(bri_percentage));
            croppedBitmap = gmc.toGrayscale(gmc.doBrightness(croppedBitmap, bri_percentage));
            croppedBitmap = gmc.createContrast(croppedBitmap, bri_percentage * 2);
            // Recognition runs synchronously on the calling thread, here the UI thread, before the
            // file is saved.
            readCardNumber(croppedBitmap);
            OutputStream fOut = null;
            File file = new File(MainActivity._path + "/cut_manual.jpg");
            try {
                fOut = new FileOutputStream(file);
                croppedBitmap_tosave.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                Log.d("Download Status", "Error: " + e);
            }
        }
    }
    /**
     * Looks up the DATA column for the Uri. If the provider returns no cursor it falls back to
     * uri.getPath(), and a null Uri gives null.
     */
    public String getPath(Uri uri) {
        String path = null;
        if(uri != null){
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            }else
                path = uri.getPath();
        }
        return path;
    }
    /**
     * Tesseract uses trained data under gmc.extracted and a whitelist of digits only.
     * gmc.getNumbers filters the raw text, and the result goes to both the field and gmc.cardnum
     * so onResume shows it again. end() frees the native engine, so a new instance is built on
     * every call.
     */
    public static void readCardNumber(Bitmap b) {
        Log.v("readCardNumber","started");

        TessBaseAPI baseApi = new TessBaseAPI();
        baseApi.init(gmc.extracted, "eng");
        baseApi.setVariable("tessedit_char_whitelist", "0123456789");
        baseApi.setDebug(true);
        baseApi.setImage(b);
        String recognizedText = baseApi.getUTF8Text();
        Log.v("readCardNumber",recognizedText);
        edt_numbers.setText(recognizedText);
        String filtertxt = gmc.getNumbers(recognizedText);
        edt_numbers.setText(filtertxt);
        gmc.cardnum= filtertxt;
        baseApi.end();
    }
    private void performCrop() {
        // take care of exceptions
        try {
            // call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("outputX", 400);
            // 400 by 100 output matches the 4:1 aspect below, giving a wide strip.
            cropIntent.putExtra("outputY", 100);
            cropIntent.putExtra("aspectX", 4);
            cropIntent.putExtra("aspectY", 1);
            // retrieve data on return
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            getActivity().startActivityForResult(cropIntent, gmc.PIC_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * The three options are added in the order 0, 1, 2 that the click handler and onClick map to
     * sp_cam values, so reordering them changes which source opens.
     */
    void choose_source(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setIcon(R.drawable.folder_sm);
        builderSingle.setTitle(getResources().getString(R.string.manual_cut));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getResources().getString(R.string.camera_yi_cut));
        arrayAdapter.add(getResources().getString(R.string.camera_phone_cut));
        arrayAdapter.add(getResources().getString(R.string.gallery_cut));
        builderSingle.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which ==0) {
                    // apply() writes in the background; the stored value lets later camera taps
                    // skip this dialog.
                    sp.edit().putInt(gmc.sp_cam,0).apply();
                    open_camera_yi();
                }
                if(which ==1) {
                    sp.edit().putInt(gmc.sp_cam,1).apply();
                    open_camera_phone();
                }
                if(which ==2) {
                    sp.edit().putInt(gmc.sp_cam,2).apply();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), gmc.SELECT_PICTURE);

                }
            }
        });
        builderSingle.show();
    }
    /**
     * Runs Tesseract off the UI thread. onPreExecute builds and feeds the engine on the UI thread,
     * doInBackground only extracts the text, and onPostExecute hands it to the callback before
     * ending the engine. The constructor copies the image so the task has its own mutable bitmap.
     * The progress dialog is dismissed only if one is set and showing.
     */
    public static class OCRTask extends AsyncTask<Void, Integer, String> {
        private Context context;
        private TessBaseAPI tesseract;
        private OCRCallback callback;
        private ProgressDialog progress;
        private Bitmap imageToProcess;

        public OCRTask(Context context, Bitmap image, OCRCallback callback) {
            this.context = context;
            this.imageToProcess = image.copy(Bitmap.Config.ARGB_8888, true);
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            tesseract = new TessBaseAPI();
            tesseract.setDebug(true);
            // Trained data comes from MainActivity._en_lang here, while readCardNumber uses
            // gmc.extracted.
            tesseract.init(MainActivity._en_lang, "eng");
            tesseract.setImage(imageToProcess);
        }

        @Override
        protected String doInBackground(Void... params) {
            return tesseract.getUTF8Text();
        }

        @Override
        protected void onPostExecute(String finish) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            callback.onFinishRecognition(finish);
            tesseract.end();

        }

    }

    /**
     * When the user comes back, onResume runs and picks up gmc.cardnum and any Part_pic.jpg
     * flagged by gmc.taken.
     */
    public void open_camera_yi(){
        Intent i = new Intent(getActivity(),MainActivity.class);
        startActivity(i);
    }
    /**
     * The result arrives with gmc.CAMERA_CAPTURE, where a missing Uri makes onActivityResult save
     * the thumbnail before cropping.
     */
    public void open_camera_phone(){
        try {
            // use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // we will handle the returned data in onActivityResult
            getActivity().startActivityForResult(captureIntent, gmc.CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Exception e) {
            // This general catch must follow the ActivityNotFoundException one, since Java rejects
            // a subtype catch placed after its supertype.
            Toast.makeText(getActivity(), "Whoops - the camera could not be started: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks for one free-form result in the "ar-JO" language tag. If no activity handles the
     * request, a web page is opened with ACTION_VIEW instead.
     */
    public void speak(){
        try
        {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    this.getClass().getPackage().getName());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, hint);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    "ar-JO");
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            getActivity().startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
        catch (ActivityNotFoundException a)
        {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch"));
            startActivity(i);
        }
    }
    String hint;
    /**
     * Disables the speak button and shows a notice when no installed activity answers the speech
     * intent.
     */
    public void checkVoiceRecognition() {
        // Check if voice recognition is present
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            btn_speak.setEnabled(false);
            btn_speak.setText("Voice recognizer not present");
            Toast.makeText(getActivity(), "Voice recognizer not present",
                    Toast.LENGTH_SHORT).show();
        }
    }
     void showToastMessage(String message) {
        //-----Display toast message-------------
        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
    }
}
