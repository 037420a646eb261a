package com.talreren.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderTest {
	private final BarcodeReader reader = new BarcodeReader("any key");

	private static void assertResult(int errorCode, String errorString, ReadResult result) {
		assertEquals(errorCode, result.errorCode);
		assertEquals(errorString, result.errorString);
		assertNull(result.barcodes);
	}

	@Test
	public void bitmapReachesTheEngineWhichRefusesTheLicence() {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, "License is invalid.",
				reader.readSingle(bitmap, Barcode.OneD));
	}
}
