package methods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.cyvinex.yalla_ishan.MainActivity;
import com.cyvinex.yalla_ishan.R;
import com.cyvinex.yalla_ishan.Section_item;

import java.util.ArrayList;

/**
 * Shared constants, state and helpers of the app: preference keys, database name, request codes,
 * the provider being chosen, and the image steps that prepare a card picture for OCR.
 */
public class gmc {

	public static final String sp_name = "yalla_ishan";
	public static final String sp_first = "first";
	public static final String sp_country_id = "country_id";
	public static final String sp_operator_id = "operator_id";
	public static final String sp_country_name = "country_name";
	public static final String sp_operator_name = "operator_name";
	public static final String sp_operator_network_name = "operator_network_name";
	public static final String sp_balance = "balance";
	public static final String sp_recharge = "recharge";
	public static final String sp_transfere = "transfere";
	public static final String sp_rech_action = "rech_action";
	public static final String sp_trans_action = "trans_action";
	public static final String sp_special = "special";
	public static final String sp_iso = "iso";
	public static final String sp_currency = "currency";
	public static final String sp_factor = "factor";
	public static final String sp_rech_order = "rech_order";
	public static final String sp_trans_order = "trans_order";
	public static final String sp_pass = "pass";
	public static final String sp_nsn = "nsn";
	public static final String sp_cam = "cam";

	public static final String DB_name = "yalla_ishan.db";
	public static final int DB_version = 1;

	/** Asset path of the menu font. */
	public static final String font = "fonts/menu_font.ttf";

	/** Id of Saudi Arabia in countries_ar. */
	public static final int saudi = 2;

	/** Request codes of the phone's camera, gallery and crop; 1, 1001 and 1002 are taken. */
	public static final int CAMERA_CAPTURE = 10;
	public static final int SELECT_PICTURE = 11;
	public static final int PIC_CROP = 12;

	/** The provider being chosen in the settings screens. */
	public static Data_Networks netD = new Data_Networks();
	public static ArrayList<Section_item> providers = new ArrayList<Section_item>();

	/** Camera preview size in pixels, set by CameraPreview. */
	public static int width, height;
	/** A new in-app camera picture is waiting for Recharge. */
	public static boolean taken = false;
	/** The last card number read. */
	public static String cardnum = "";
	/** OCR data folder. */
	public static String extracted = MainActivity._en_lang;

	/**
	 * The companies_ar rows ("countryId,operatorId,name,networkName") of one country, in array
	 * order.
	 */
	public static ArrayList<Data_Operators> getOperators_by_country(Context c, int countryId) {
		ArrayList<Data_Operators> ops = new ArrayList<Data_Operators>();
		for (String row : c.getResources().getStringArray(R.array.companies_ar)) {
			String[] spl = row.split(",");
			if (Integer.parseInt(spl[0]) == countryId) {
				Data_Operators op = new Data_Operators();
				op.setCid(countryId);
				op.setOid(Integer.parseInt(spl[1]));
				op.setOp(spl[2]);
				ops.add(op);
			}
		}
		return ops;
	}

	/**
	 * Dials a USSD code. '#' is percent-encoded, as a raw '#' in a tel: URI starts a fragment.
	 */
	public static void call_(String code, Context c) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + code.replace("#", Uri.encode("#"))));
		c.startActivity(callIntent);
	}

	public static void send_sms(String number, String text) {
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}

	/**
	 * A contact's number without spaces, dashes or brackets: digits and a leading + stay.
	 */
	public static String FixNumber(String number) {
		String digits = getNumbers(number);
		return number.trim().startsWith("+") ? "+" + digits : digits;
	}

	public static boolean isEmpty(EditText etText) {
		return etText.getText().toString().trim().length() == 0;
	}

	/** Only the digits of the text. */
	public static String getNumbers(String text) {
		return text.replaceAll("[^0-9]", "");
	}

	/** The mean colour of the bitmap. */
	public static int getDominantColor(Bitmap bitmap) {
		int[] pixels = pixels(bitmap);
		long r = 0, g = 0, b = 0;
		for (int p : pixels) {
			r += Color.red(p);
			g += Color.green(p);
			b += Color.blue(p);
		}
		int n = Math.max(pixels.length, 1);
		return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
	}

	/** Darkness from 0 (white) to 1 (black), by perceived luminance. */
	public static double colorDarkness(int color) {
		return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
	}

	/** A copy with value added to each colour channel. */
	public static Bitmap doBrightness(Bitmap src, int value) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
					clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
		}
		return bitmap(src, pixels);
	}

	/** A grey copy, by perceived luminance. */
	public static Bitmap toGrayscale(Bitmap src) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int grey = clamp((int) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p)));
			pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
		}
		return bitmap(src, pixels);
	}

	/** A copy with more contrast around mid-grey; value 0 keeps it, 100 quadruples it. */
	public static Bitmap createContrast(Bitmap src, double value) {
		double contrast = Math.pow((100 + value) / 100, 2);
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), contrast(Color.red(p), contrast),
					contrast(Color.green(p), contrast), contrast(Color.blue(p), contrast));
		}
		return bitmap(src, pixels);
	}

	private static int contrast(int channel, double contrast) {
		return clamp((int) Math.round(((channel / 255.0 - 0.5) * contrast + 0.5) * 255));
	}

	private static int clamp(int channel) {
		return Math.max(0, Math.min(255, channel));
	}

	private static int[] pixels(Bitmap b) {
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return pixels;
	}

	private static Bitmap bitmap(Bitmap like, int[] pixels) {
		Bitmap out = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, like.getWidth(), 0, 0, like.getWidth(), like.getHeight());
		return out;
	}
}
