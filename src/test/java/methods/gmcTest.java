/*
 * Tests the gmc helpers on their own: the operator lookup by country id, number clean-up, and the
 * pixel steps used before OCR. Each image test builds a one-row bitmap from given colours through
 * the of helper and then checks single pixels.
 */
package methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules that the screens rest on: operators per country, number clean-up, and the image steps
 * before OCR.
 */
@RunWith(RobolectricTestRunner.class)
public class gmcTest {

	@Test
	public void operatorsOfOneCountryInArrayOrder() {
		ArrayList<Data_Operators> ops = gmc.getOperators_by_country(RuntimeEnvironment.getApplication(), 1);
		// Country id 1 has three operators. Their oids run 0, 1 and 2 in array order, and Umniah
		// is last.
		assertEquals(3, ops.size());
		for (int i = 0; i < ops.size(); i++) {
			assertEquals(i, ops.get(i).getOid());
			assertEquals(1, ops.get(i).getCid());
		}
		assertEquals("Umniah", ops.get(2).getOp());
		// An unknown country id gives an empty list, not null.
		assertEquals(0, gmc.getOperators_by_country(RuntimeEnvironment.getApplication(), 9).size());
	}

	@Test
	public void numbersKeepDigitsAndALeadingPlus() {
		// Spaces, brackets and dashes are removed, and a leading + is kept.
		assertEquals("+962795551234", gmc.FixNumber(" +962 (79) 555-1234"));
		assertEquals("0795551234", gmc.FixNumber("079-555 1234"));
		// getNumbers keeps only the digits, dropping letters, whitespace including newlines, and
		// punctuation.
		assertEquals("4821", gmc.getNumbers("a4 8\n2-1."));
	}

	static Bitmap of(int... colours) {
		Bitmap b = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
		b.setPixels(colours, 0, colours.length, 0, 0, colours.length, 1);
		return b;
	}

	@Test
	public void imageStepsBrightenGreyAndSpreadTones() {
		assertEquals(0.0, gmc.colorDarkness(Color.WHITE), 1e-9);
		// Darkness runs from 0.0 for white to 1.0 for black.
		assertEquals(1.0, gmc.colorDarkness(Color.BLACK), 1e-9);
		assertTrue(gmc.colorDarkness(Color.BLUE) > gmc.colorDarkness(Color.YELLOW));
		// Black and white average to 127 on each channel, since (0 + 255) / 2 is rounded down.
		assertEquals(Color.rgb(127, 127, 127), gmc.getDominantColor(of(Color.BLACK, Color.WHITE)));

		Bitmap bright = gmc.doBrightness(of(Color.rgb(10, 100, 250)), 20);
		// Each channel gains 20 and is capped at 255: 10 becomes 30, 100 becomes 120, and 250
		// becomes 255.
		assertEquals(Color.rgb(30, 120, 255), bright.getPixel(0, 0));

		int grey = gmc.toGrayscale(of(Color.rgb(200, 40, 90))).getPixel(0, 0);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.green(grey), Color.blue(grey));
		// The three channels become equal, with a value of 94 for (200, 40, 90).
		assertEquals(94, Color.red(grey));

		Bitmap spread = gmc.createContrast(of(Color.rgb(100, 100, 100), Color.rgb(160, 160, 160)), 50);
		assertTrue(Color.red(spread.getPixel(0, 0)) < 100);
		assertTrue(Color.red(spread.getPixel(1, 0)) > 160);
		// A contrast of 50 moves 100 lower and 160 higher, while a contrast of 0 leaves GRAY
		// unchanged.
		assertEquals(Color.GRAY, gmc.createContrast(of(Color.GRAY), 0).getPixel(0, 0));
	}
}
