package com.talreren.barcode;

/**
 * Class : EnumTerminateStage<br>
 * Namespace : com.talreren.barcode<br>
 */
public class EnumTerminateStage {

	/**
	 * Description : Stop process when it regards a region might contain barcodes after analyses.
	 */
	public static final int ETS_Prelocalized = 0;
	
	/**
	 * Description : Stop process when it localized a region might contain barcodes.
	 */
	public static final int ETS_Localized  = 1;
	
	/**
	 * Description : Stop process when it recognized all barcodes.
	 */
	public static final int ETS_Recognized  = 2;
}
