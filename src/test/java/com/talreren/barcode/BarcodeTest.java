/*
 * Checks that a Barcode keeps every field through a Parcel write and read, and that
 * getFormatString names only single-format constants.
 */
package com.talreren.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

	@Test
	public void parcelRoundTripKeepsEveryField() {
		Barcode barcode = new Barcode();
		barcode.format = Barcode.EAN_13;
		barcode.formatString = "EAN-13";
		barcode.displayValue = "4006381333931";
		barcode.rawValue = new byte[] {4, 0, 0, 6, 3};
		barcode.cornerPoints = new Point[] {
				new Point(1, 2), new Point(30, 2), new Point(30, 12), new Point(1, 12)};
		barcode.boundingBox = new Rect(1, 2, 30, 12);

		Parcel parcel = Parcel.obtain();
		barcode.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is rewound before reading back.
		parcel.setDataPosition(0);
		Barcode copy = Barcode.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals(barcode.format, copy.format);
		assertEquals(barcode.formatString, copy.formatString);
		assertEquals(barcode.displayValue, copy.displayValue);
		assertArrayEquals(barcode.rawValue, copy.rawValue);
		// Compares the corner points element by element with Point.equals.
		assertArrayEquals(barcode.cornerPoints, copy.cornerPoints);
		assertEquals(barcode.boundingBox, copy.boundingBox);
	}

	@Test
	public void formatStringNamesASingleFormatOnly() {
		assertEquals("QRCode", Barcode.getFormatString(Barcode.QR_CODE));
		// OneD is passed to readSingle as a format to search for, yet here it gets "Unknown".
		assertEquals("Unknown", Barcode.getFormatString(Barcode.OneD));
	}
}
