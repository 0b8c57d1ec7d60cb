/*
 * Test helpers that draw a prepaid card with java.awt. They turn it into an Android Bitmap or into
 * JPEG bytes, the form a camera picture callback receives.
 */
package com.cyvinex.yalla_ishan;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures of prepaid cards, a number printed in the middle.
 */
class Cards {

	static BufferedImage card(String number, int w, int h, int fontSize, Color paper, Color ink) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(paper);
		g.fillRect(0, 0, w, h);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize));
		g.setColor(ink);
		FontMetrics fm = g.getFontMetrics();
		// Centres the number. x leaves equal space on each side, and y is the baseline: the ascent
		// is added to the top of a line-height box centred vertically. For example, h 480, line
		// height 60 and ascent 45 give a baseline of (480-60)/2+45 = 255.
		g.drawString(number, (w - fm.stringWidth(number)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
		g.dispose();
		return img;
	}

	static Bitmap bitmap(BufferedImage img) {
		int w = img.getWidth(), h = img.getHeight();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// getRGB returns packed ARGB ints row by row, the same layout setPixels expects.
		b.setPixels(img.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
		return b;
	}

	static byte[] jpeg(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}
}
