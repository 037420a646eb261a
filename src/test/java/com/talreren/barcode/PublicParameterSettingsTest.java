/*
 * Checks the values a new PublicParameterSettings holds before anything sets them; it needs no
 * Android classes, so it runs without Robolectric.
 */
package com.talreren.barcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PublicParameterSettingsTest {

	@Test
	public void settingsStartAtTheirDocumentedDefaults() {
		PublicParameterSettings settings = new PublicParameterSettings();
		assertEquals(10000, settings.mTimeout);
		assertEquals(300, settings.mPDFRasterDPI);
		// 0x7fffffff is Integer.MAX_VALUE.
		assertEquals(0x7fffffff, settings.mMaxBarcodesCount);
		assertEquals(EnumBarcodeInvertMode.BIM_DarkOnLight, settings.mBarcodeInvertMode);
		assertEquals(EnumColourImageConvertMode.CICM_Auto, settings.mColourImageConvertMode);
	}
}
