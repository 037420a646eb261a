package com.talreren.barcode;

/** 
 * @see BarcodeReader.readSingleAsync
 */
public abstract class FinishCallback {
	/**
         * onFinish
         * @param readResult return results
         */
	public abstract void onFinish(ReadResult readResult);
	/**
	 * Subclasses implement onFinish, which runs on the thread that performed the read.
	 */
	public FinishCallback(){}
}
