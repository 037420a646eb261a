package com.talreren.barcode;

/**
 * Class : EnumColourImageConvertMode<br>
 * Namespace : com.talreren.barcode<br>
 */
public class EnumColourImageConvertMode {

	/**
	 * Description : Automatically decide whether to calculate grayscale directly or via conversion to HSL
	 */
	public static final int CICM_Auto = 0;
	
	/**
	 * Description : Directly convert a colored image to grayscale
	 */
	public static final int CICM_Grayscale  = 1;
}
