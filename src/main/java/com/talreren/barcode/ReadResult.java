package com.talreren.barcode;

/* Synchronous decoding will return this result. The asynchronous version	*/
/* will return this result as the parameter in FinishCallback's onFinish. */
public class ReadResult {
	/** The type of decode result. */
	public int errorCode;
		
	/**
	 * Set by BarcodeReader from errorCode; codes without a message read "Unknown error".
	 */
	public String errorString;
		
	/** barcodes will be returned if files have been decoded successfully.	*/
	public Barcode[] barcodes;
}
