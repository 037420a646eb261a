package com.talreren.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public class BarcodeReader {
	private static final String TAG = "TalrerenBarcodeReader";
	
	/**
     * Return this value if the decoding is successful.
     */
	public static final int DBR_OK = 0;
	
	/**
     * Return this value if the decoding is failed for unknown reasons.
     */
	public static final int DBRERR_UNKNOWN = -10000;
	
	/**
     * Return this value if there is no enough memory.
     */
	public static final int DBRERR_NOMEMORY = -10001;	

	/**
     * Return this value if the data in parameter is a null pointer.
     */
	public static final int DBRERR_NULL_POINTER = -10002;
	
	/**
     * Return this value if the license is invalid.
     */
	public static final int DBRERR_LICENSE_INVALID = -10003;
	
	/**
     * Return this value if the license is expired.
     */
	public static final int DBRERR_LICENSE_EXPIRED = -10004;
	
	/**
     * Return this value if file is not found.
     */
	public static final int DBRERR_FILE_NOT_FOUND = -10005;
	
	/**
     * Return this value if the file type is not supported.
     */
	public static final int DBRERR_FILETYPE_NOT_SUPPORTED = -10006;
	
	/**
     * Return this value if the barcode format is invalid.
     */
	public static final int DBRERR_BARCODE_FORMAT_INVALID = -10009;	    

	/**
     * Return this value if the barcode index (ID) is invalid.
     */	   
	public static final int DBRERR_INDEX_INVALID = -10008;	     

	/**
     * Return this value if the image format is invalid.
     */
	public static final int DBRERR_IMAGE_FORMAT_INVALID = -11000;
	
	/**
     * Return this value if the parameter(s) is not valid.
     */
	public static final int DBRERR_PARAMETER_INVALID = -11001;	
	
	/**
	 * Image format codes passed as the format argument of nativeRead.
	 */
	private static int ARGB_8888;
	private static int ARGB_8888_Premultiplied;
	private static int RGB_565;
	private static int NV21;
	private static int GRAY;
	static {
		// Loaded in the static initializer so the native methods are bound before any instance
		// exists.
		System.loadLibrary("TalrerenBarcodeReader");
		ARGB_8888 = 0;
		ARGB_8888_Premultiplied = 1;
		RGB_565 = 2;
		NV21 = 3;
		GRAY = 4;
	}
	
	/**
	 * Returns 1 when about 2.5 bytes per image byte fit in heap headroom (maxMemory minus
	 * totalMemory), else a power of two. Example: stride 16000, height 3000 gives 120,000,000
	 * needed; with 30,000,000 free, factor = sqrt(4) = 2; 4000/3200 = 1.25 is smaller, so zoom =
	 * 2.
	 */
	private int calcZoomFactor(int width, int height, int stride){
		int zoom = 1;
		final long totalAvailable = Runtime.getRuntime().maxMemory();
		final long totalUsed = Runtime.getRuntime().totalMemory();
		final long totalFree = totalAvailable - totalUsed;
		int basesize = 3200;
		int size = stride * height;
		double factor = Math.sqrt(((size << 1) + (size >> 1))*1.0/totalFree);
		if (factor > 1){
			int maxsize = width;
			if (height > maxsize)
				maxsize = height;
			double scale = maxsize*1.0/basesize;
			// Once memory is short, the longer side is also reduced to at most 3200 pixels.
			factor = factor < scale? scale : factor;
			// Rounds up to a power of two, matching how inSampleSize is applied.
			while (factor > zoom){
				zoom = zoom << 1;
			}
		}
		return zoom;
	}
	
	/**
	 * The native return value is discarded, so no license failure is reported here.
	 */
	public BarcodeReader(String key){
		nativeInitLicense(key);
	}
	
	/**
	 * Read 1D/2D barcodes from an image.
	 * @param fileName The full path to the image file
	 * @param barcodeFormat @see Barcode.format
	 * @return Results will be returned
	 */
	public ReadResult readSingle(String fileName, long barcodeFormat) {

		ReadResult readResult = new ReadResult();
		readResult.errorCode = DBR_OK;
		readResult.errorString = getErrorString(readResult.errorCode);
		File f = new File(fileName);
		if (!f.exists()) {
			readResult.errorCode = DBRERR_FILE_NOT_FOUND;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		// Extension check is case-insensitive; GIFs are decoded natively from the path, JPG/PNG
		// through BitmapFactory, anything else is rejected.
		if (fileName.toLowerCase().endsWith(".gif")){
			Barcode barcode = nativeReadFile(fileName, barcodeFormat, readResult);
			if (barcode != null) {
				readResult.barcodes = new Barcode[1];
				barcode.formatString = Barcode.getFormatString(barcode.format);
				readResult.barcodes[0] = barcode;
			}
			readResult.errorString = getErrorString(readResult.errorCode);
		}else if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".png")){
			BitmapFactory.Options details = new BitmapFactory.Options();
			// Reads only the dimensions without allocating pixels, so the zoom can be chosen
			// before the real decode.
			details.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, details);
			
			int width = details.outWidth;
			int height = details.outHeight;
			Bitmap bmp = null;
			
			// Assumes 4 bytes per pixel, as for an ARGB_8888 decode.
			int zoom = calcZoomFactor(width, height, width * 4);
			if (zoom > 1) {
				// More than 16x reduction is treated as out of memory rather than decoding a tiny
				// image.
				if (zoom > 16){
					readResult.errorCode = DBRERR_NOMEMORY;
					readResult.errorString = getErrorString(readResult.errorCode);
					return readResult;
				}
				width = width/zoom;
				height = height/zoom;
				details = new BitmapFactory.Options();
				details.inSampleSize = zoom;

				bmp = BitmapFactory.decodeFile(fileName, details);
			} else{
				bmp = BitmapFactory.decodeFile(fileName);
			}
			
			// If decoding failed, bmp is null and the result carries DBRERR_NULL_POINTER. The
			// bitmap overload may zoom again based on the decoded size.
			readResult = readSingle(bmp, barcodeFormat);
			if (bmp != null) bmp.recycle();
		} else{
			readResult.errorCode = DBRERR_FILETYPE_NOT_SUPPORTED;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		return readResult;
	}
	
	/**
	 * Read 1D/2D barcodes from a bitmap.
	 * @param bitmap Here must be an ARGB_8888 or RGB_565 bitmap.
	 * @param barcodeTypes @see Barcode.format
	 * @return Results will be returned
	 */
	public ReadResult readSingle(Bitmap bitmap, long barcodeTypes) {
		ReadResult readResult = new ReadResult();
		readResult.errorCode = DBR_OK;
		if (bitmap == null) {
			readResult.errorCode = DBRERR_NULL_POINTER;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		int format = ARGB_8888;		

		Bitmap.Config cfg = bitmap.getConfig();
		// Configs without a Bitmap.Config constant report null here.
		if (cfg == null){
			readResult.errorCode = DBRERR_IMAGE_FORMAT_INVALID;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		switch(cfg) {
		case ALPHA_8:
			readResult.errorCode = DBRERR_IMAGE_FORMAT_INVALID;
			break;
		case ARGB_4444:
			readResult.errorCode = DBRERR_IMAGE_FORMAT_INVALID;
			break;
		case RGB_565:
			format = RGB_565;
			break;
		case ARGB_8888:
			// On API 16 and lower, ARGB_8888 is always passed as non-premultiplied.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && nativeIsPremultiplied(bitmap))
				format = ARGB_8888_Premultiplied;
			break;
		default:
			readResult.errorCode = DBRERR_IMAGE_FORMAT_INVALID;
			break;
		}

		if (readResult.errorCode != DBR_OK){
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		int stride = bitmap.getRowBytes();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int zoom = calcZoomFactor(width, height, stride);
		
		byte[] data = null;
		
		if (zoom > 1) {
			if (zoom > 16){
				readResult.errorCode = DBRERR_NOMEMORY;
				readResult.errorString = getErrorString(readResult.errorCode);
				return readResult;
			}
			width = width/zoom;
			height = height/zoom;
			
			// No filtering, so pixels are sampled rather than averaged.
			Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			int dstStride = dstBitmap.getRowBytes();
			byte[] buffer = new byte[dstStride * height];
			dstBitmap.copyPixelsToBuffer(ByteBuffer.wrap(buffer));
			data = new byte[width * height];

			// Convert to gray			
			int rweight = 19562;
			int gweight = 38550;
			int bweight = 7424;
	        if (dstBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
	        	for (int i = 0; i < height; i++){
					for (int j = 0; j < width; j++){
						// ARGB_8888 pixels are copied out in R, G, B, A byte order; alpha at
						// offset 3 is ignored.
						int r = buffer[i*dstStride + j*4 + 0]&0xFF;
						int g = buffer[i*dstStride + j*4 + 1]&0xFF;
						int b = buffer[i*dstStride + j*4 + 2]&0xFF;
						byte v = (byte)((r*rweight + g*gweight + b*bweight) >> 16);
						data[i*width + j] = v;
					}
				}
	        }else if(dstBitmap.getConfig() == Bitmap.Config.RGB_565){
	        	for (int i = 0; i < height; i++){
					for (int j = 0; j < width; j++){
						// RGB_565 is two little-endian bytes; the low byte is masked to stop sign
						// extension. Red 0xF800 gives r = 31 << 3 = 248.
						short pixel = (short)((buffer[i*dstStride + j*2 + 1]<<8)|(buffer[i*dstStride + j*2]&0xFF));
						int r = ((pixel & 0xF800) >> 11) << 3;
						int g = ((pixel & 0x07E0) >> 5) << 2;
						int b = (pixel & 0x001F) << 3;
						byte v = (byte)((r*rweight + g*gweight + b*bweight) >> 16);
						data[i*width + j] = v;
					}
				}
	        }
			buffer = null;
			dstBitmap.recycle();
			dstBitmap = null;
			// The buffer now holds one byte per pixel with rows exactly width long, so the format
			// must change to GRAY.
			format = GRAY;
		} else {
			data = new byte[stride * height];
			bitmap.copyPixelsToBuffer(ByteBuffer.wrap(data));
		}
		
		Barcode barcode = nativeRead(data, width, height, format, barcodeTypes, 0, zoom, readResult);
		data = null;
		// At most one barcode is returned; barcodes stays null when nothing is found.
		if (barcode != null) {
			readResult.barcodes = new Barcode[1];
			barcode.formatString = Barcode.getFormatString(barcode.format);
			readResult.barcodes[0] = barcode;
		}
		// Looked up after nativeRead because readResult, including errorCode, is passed to it.
		readResult.errorString = getErrorString(readResult.errorCode);
		return readResult;
	}
	
	/**
	 * Read 1D/2D barcodes from a buffer.
	 * @param buffer The NV21 buffer of the image from camera.
	 * @param width Width of image buffer.
	 * @param height Height of image buffer.
	 * @param barcodeTypes @see Barcode.format
	 * @return Results will be returned
	 */
	public ReadResult readSingle(byte[] buffer,
			int width, int height, long barcodeTypes){
		ReadResult readResult = new ReadResult();
		readResult.errorCode = DBR_OK;
		
		if (buffer == null){
			readResult.errorCode = DBRERR_NULL_POINTER;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		// Only the luma plane size is checked; 640x480 requires at least 307,200 bytes.
		if (width <= 0 || height <= 0 || width*height > buffer.length) {
			readResult.errorCode = DBRERR_PARAMETER_INVALID;
			readResult.errorString = getErrorString(readResult.errorCode);
			return readResult;
		}
		
		Barcode barcode = nativeRead(buffer, width, height, NV21, barcodeTypes, 1, 1, readResult);
		
		buffer = null;

		if (barcode != null) {		
			readResult.barcodes = new Barcode[1];
			barcode.formatString = Barcode.getFormatString(barcode.format);
			readResult.barcodes[0] = barcode;
		}

		readResult.errorString = getErrorString(readResult.errorCode);
		
		return readResult;
	}
	
	/**
	 * Codes without a case, such as DBRERR_INDEX_INVALID and DBRERR_UNKNOWN, give "Unknown error".
	 */
	private String getErrorString(int errorCode) {
		String result = "Unknown error";
		switch (errorCode) {		
		case DBR_OK:
			result = "Successful.";
			break;
		case DBRERR_PARAMETER_INVALID:
			result = "Parameter(s) is not valid.";
			break;
		case DBRERR_NULL_POINTER:
			result = "The object isn't set to an instance.";
			break;		
		case DBRERR_LICENSE_INVALID:
			result = "License is invalid.";
			break;
		case DBRERR_LICENSE_EXPIRED:
			result = "License is expired.";
			break;
		case DBRERR_FILE_NOT_FOUND:
			result = "File is not found.";
			break;
		case DBRERR_FILETYPE_NOT_SUPPORTED:
			result = "File type is not supported yet.";
			break;
		case DBRERR_NOMEMORY:
			result = "Not enough memory.";
			break;
		case DBRERR_IMAGE_FORMAT_INVALID:
			result = "Image format is invalid.";
			break;
		case DBRERR_BARCODE_FORMAT_INVALID:		
			result = "Barcode format is invalid.";
			break;			
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Each async call starts its own thread with no pool or limit, so calls on one reader can run
	 * concurrently.
	 */
	private ThreadPerTaskExecutor mExecutor = new ThreadPerTaskExecutor();
	
	private class ThreadPerTaskExecutor implements Executor {
		public void execute(Runnable r) {
			new Thread(r).start();
		}
	}
	
	
	/**
	 * Read 1D/2D barcodes from an image asynchronously.
	 * @param fileName The full path to the image file
	 * @param barcodeFormats @see Barcode.format
	 * @param callback Results return callback.
	 * @see readSingle
	 */
	public void readSingleAsync(String fileName,
			long barcodeFormats, FinishCallback callback) {
		// onFinish runs on the new worker thread, not the caller's thread.
		mExecutor.execute(new ReadFileRunnable(fileName, barcodeFormats, callback));
	}
	
	/**
	 * Read 1D/2D barcodes from a bitmap asynchronously.
	 * @param bitmap Here must be an ARGB_8888 or RGB_565 bitmap.
	 * @param barcodeFormats @see Barcode.format
	 * @param callback Results return callback.
	 * @see readSingle
	 */
	public void readSingleAsync(Bitmap bitmap,
			long barcodeFormats, FinishCallback callback) {
		// The bitmap is held by reference; it must not be recycled or changed before onFinish
		// runs.
		mExecutor.execute(new ReadBitmapRunnable(bitmap, barcodeFormats, callback));
	}
	
	
	/**
	 * Read 1D/2D barcodes from a buffer asynchronously.
	 * @param buffer The NV21 buffer of the image from camera.
	 * @param width Width of image buffer.
	 * @param height Height of image buffer.
	 * @param barcodeFormats @see Barcode.format
	 * @param callback Results return callback.
	 * @see readSingle
	 */
	public void readSingleAsync(byte[] buffer,
			int width, int height, long barcodeFormats, FinishCallback callback) {
		// The buffer is held by reference; reusing it for another camera frame before onFinish
		// alters the data read.
		mExecutor.execute(new ReadBufferRunnable(buffer, width, height,
				barcodeFormats, callback));
	}
	
	private class ReadFileRunnable implements Runnable {
		private long  mBarcodeFormat;
		private String mFileName;
		private FinishCallback mCallback;

		public ReadFileRunnable(String fileName,
				long barcodeFormat, FinishCallback callback) {
			mBarcodeFormat = barcodeFormat;
			mCallback = callback;
			mFileName = fileName;
		}

		/**
		 * A null callback discards the result; clearing it afterwards prevents a second
		 * notification if run is called again.
		 */
		public void run() {
			ReadResult res = readSingle(mFileName, mBarcodeFormat);
			if (mCallback != null)
				mCallback.onFinish(res);
			mCallback = null;
		}
	}
	
	private class ReadBitmapRunnable implements Runnable {
		private long  mBarcodeFormat;
		private Bitmap mBitmap;
		private FinishCallback mCallback;

		public ReadBitmapRunnable(Bitmap bitmap, long barcodeFormat,
				FinishCallback callback) {
			mBarcodeFormat = barcodeFormat;
			mCallback = callback;
			mBitmap = bitmap;
		}

		public void run() {
			ReadResult res = readSingle(mBitmap, mBarcodeFormat);
			mBitmap = null;
			if (mCallback != null)
				mCallback.onFinish(res);
			mCallback = null;
		}

	}
	
	private class ReadBufferRunnable implements Runnable {
		private long  mBarcodeFormat;
		private byte[] mBuffer;
		private int mWidth;
		private int mHeight;
		private FinishCallback mCallback;

		public ReadBufferRunnable(byte[] buffer, int width, int height, long barcodeFormat,
				FinishCallback callback) {
			mBarcodeFormat = barcodeFormat;
			mCallback = callback;
			mBuffer = buffer;
			mWidth = width;
			mHeight = height;
		}

		public void run() {
			ReadResult res = readSingle(mBuffer, mWidth, mHeight, mBarcodeFormat);
			mBuffer = null;
			if (mCallback != null)
				mCallback.onFinish(res);
			mCallback = null;
		}
	}

	private native int nativeInitLicense(String licenseContent);
	private native Barcode nativeReadFile(String fileName, long barcodeFormats, ReadResult readResult);
	private native Barcode nativeRead(byte[] data, int width, int height, int format, long barcodeFormats, int fast, int zoom, ReadResult readResult);	
	private native boolean nativeIsPremultiplied(Bitmap bitmap);

}
