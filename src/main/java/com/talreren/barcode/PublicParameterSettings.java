package com.talreren.barcode;

/**
 * Class : PublicParameterSettings<br>
 * Namespace : com.talreren.barcode<br>
 */
public class PublicParameterSettings {

	/**
	 * Description: Template Name.<br>
	 */
	public String mName;

	/**
	 * Decode timeout setting value, unit is ms, the default is 10000.<br>
	 * Performance is better with smaller value.<br>
	 */
	public int mTimeout = 10000;

	/**
	 * The default value is 300(1~2147483647).
	 * The larger the value is, the more time-consuming ReadBarcodesFromFile 
	 * will be when recognizing PDF files. The smaller the value is, 
	 * the poorer the accuracy when recognizing the barcode 
	 * will be in the PDF files. Generally, the lower limit of the value 
	 * is set to 72, and the upper limit is set to 600.
	 */
	public int mPDFRasterDPI = 300;

	/**
	 * Determines how Talreren Barcode Reader will deal with a text barcode that 
	 * isn't associated with other barcodes.<br>
	 * BTR_AllowAll : Don't treat a text barcode that is not associated to other barcodes.<br>
	 * BTR_AutoFilter : Treat a text barcode that isn't associated with other changes .<br>
	 * BTR_Ignore :  Disregard the text barcode.<br>
	 */
	public int mTextFilterMode = 2;

	/**
	 * Determines how and when Talreren Barcode Reader will predetect the probable 
	 * regions where barcodes may exist before the pre-localization process.<br>
	 * RPM_AutiIgnoreInverting : Decide by images automatically, and ignore inverted barcodes.<br>
	 * RPM_AutiIgnoreInverting : Decide by images automatically.<br>
	 * RPM_AlwaysIgnoreInverting : always predetect, and ignore invert barcodes.<br>
	 * RPM_AlwaysNoIgnoreInverting : Always predetect.<br>
	 * RPM_Disable : never predetect.<br>
	 */
	public int mRegionPredetectionMode = 1;

	/**
	 * deprecated.<br>
	 */
	public String mLocalizationAlgorithmPriority;

	/**
	 * Barcode type id.<br>
	 */
	public int mBarcodeFormatIds;

	/**
	 * The default value is 4(1~32)
	 * 
	 * It determines the maximum number of algorithm threads can run simultaneously;
	 * Set to 1, there will be no multi-threading, and a high-performance processor 
	 * can enjoy the multi-core advantage; Set to 0, the function will be turned off.
	 */
	public int mMaxAlgorithmThreadCount = 4;

	/**
	 * The default value is 5(0~9).
	 * 
	 * The less the value, the less complex texture will be excluded from bar code area.
	 * Disable by setting to 0.
	 */
	public int mTextureDetectionSensitivity = 5;

	/**
	 * Based on blur image deblurring algorithm, the default value is 9. 
	 * It has a big influence on decoding performance, recommand auto set. 
	 * Consider to set automatically for each frame when recognizing barcodes 
	 * from image buffer.<br>
	 *  0 : No deblur algorithm is called.<br>
		 1 ~ 5 : Gradually become better<br>
		 6 : Performance decreases with increasing level<br>
		 7 : Less colors focused few areas deblurring method called, if not work, 
		 would try  higher level<br>
	     8 : All colors whole image deblurring method called<br>
	     9 : Automatically decide calling the algorithm method from 1~8<br>
		10 : Image enhancement method called<br>
	 * 
	 */
	public int mDeblurLevel = 9;

	/**
	 * Based on how much the interval of two barcodes is smaller comparing with 
	 * average color interval, the default value is 9.
	 * 
	 * 0 : treat the color connected zone as interval, recognize as many barcodes as possible.<br>
	 * 1 ~ 8 : level up from 1 to 8, have bigger limitation for recognition.<br>
	 * 9 : good for anti damage, but it will consume much more time for searching the full image.<br>
	 */
	public int mAntiDamageLevel = 9;
	
	/**
	 * Set the maximum dimension of full image as barcode zone. 
	 * The minimum value of this member is 0x10000. 
	 * The default value is 0x40000(0x10000~0x7fffffff).
	 */
	public int mMaxDimOfFullImageAsBarcodeZone = 0x40000;
	
	/**
	 * Set the maximum valid number of barcodes one page may contain, 
	 * the default value is 0x7fffffff(0x00000001~0x7fffffff).<br>
	 * Note : Increase maxBarcodesCount cost more time when picture loses 
	 * the autoFilter information.<br>
	 */
	public int mMaxBarcodesCount = 0x7fffffff;

	/**
	 * Set the invert mode, the default value is 0 (BIM_DarkOnLight).<br>
	 * 0 (BIM_DarkOnLight) : Dark barcode on light background<br>
	 * 1 (BIM_LightOnDark) : Light barcode on dark background<br>
	 */
	public int mBarcodeInvertMode = EnumBarcodeInvertMode.BIM_DarkOnLight;

	/**
	 * Image dimension threshold above which the image is scaled down,
	 * the default value is 2300.<br>
	 */
	public int mScaleDownThreshold = 2300;
	
	/**
	 * Sensitivity of gray equalization, the default value is 0.
	 */
	public int mGrayEqualizationSensitivity = 0;
	
	/**
	 * Whether to fill binary vacancy (1 : enabled, 0 : disabled), the default value is 1.
	 */
	public int mEnableFillBinaryVacancy = 1;
	
	/**
	 * Colour image conversion mode, see EnumColourImageConvertMode.
	 */
	public int mColourImageConvertMode = EnumColourImageConvertMode.CICM_Auto;
	
	/**
	 * Specifies the number of barcodes expected for a single ROI.<br>
	 * Only valid when the barcode type is QR_CODE.<br>
	 * The value range is among 0 - 0x7FFFFFFF,it is 0 by default.<br>
	 * 0 : It will run localization and recognition algorithms.<br>
	 * 1 - 0x7FFFFFFF : It will only run recognition algorithm.
	 */
	public int mExpectedBarcodesCount = 0;
	
	/**
	 * Specifies the recommended block size for the barcode reading algorithm.
	 * It is recommended to leave this setting at the default value.
	 * Value range is 0 - 0x7FFFFFFF.The default value is 0.
	 */
	public int mBinarizationBlockSize = 0;
	
	/**
	 * Reserved for future use
	 */
	public String mReserved;
}
