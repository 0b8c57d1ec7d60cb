package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for tess-two's TessBaseAPI, whose native code runs only on phones. It hands the image,
 * as PNG, to the machine's tesseract program (Debian's tesseract-ocr), with each variable set
 * passed as -c. The language data is taken from datapath/tessdata when that holds
 * lang.traineddata, else from the machine's installed data.
 */
public class TessBaseAPI {

	private static final String TAG = "TessBaseAPI";
	private String tessdata;
	private String lang;
	private final Map<String, String> variables = new LinkedHashMap<String, String>();
	private byte[] png;

	public boolean init(String datapath, String language) {
		lang = language;
		File dir = new File(datapath, "tessdata");
		tessdata = new File(dir, language + ".traineddata").isFile() ? dir.getPath() : null;
		return true;
	}

	public boolean setVariable(String var, String value) {
		variables.put(var, value);
		return true;
	}

	public void setDebug(boolean enabled) {
	}

	public void setImage(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		png = out.toByteArray();
	}

	/** The recognised text, or "" when tesseract fails. */
	public String getUTF8Text() {
		List<String> cmd = new ArrayList<String>();
		cmd.add("tesseract");
		cmd.add("stdin");
		cmd.add("stdout");
		cmd.add("-l");
		cmd.add(lang);
		if (tessdata != null) {
			cmd.add("--tessdata-dir");
			cmd.add(tessdata);
		}
		cmd.add("--psm");
		cmd.add("7");
		for (Map.Entry<String, String> v : variables.entrySet()) {
			cmd.add("-c");
			cmd.add(v.getKey() + "=" + v.getValue());
		}
		try {
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			try (OutputStream in = p.getOutputStream()) {
				in.write(png);
			}
			String text;
			try (InputStream out = p.getInputStream()) {
				text = new String(out.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
			return p.waitFor() == 0 ? text : "";
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, "tesseract failed: " + e);
			return "";
		}
	}

	public void end() {
		png = null;
	}
}
