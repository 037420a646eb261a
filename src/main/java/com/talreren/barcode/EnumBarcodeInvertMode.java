package com.talreren.barcode;

/**
 * Class : EnumBarcodeInvertMode<br>
 * Namespace : com.talreren.barcode<br>
 */
public class EnumBarcodeInvertMode {

	/**
	 * Description : Detect only dark-on-light barcodes
	 */
	public static final int BIM_DarkOnLight = 0;
	
	/**
	 * Description : Detect only light-on-dark barcodes
	 */
	public static final int BIM_LightOnDark  = 1;
}
