package com.talreren.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1D barcode format types.<br />
 * For example, to support Code 39 and Codabar then the setting should be: CODE_39 | CODABAR.<br />
 * 1D = CODE_39 | CODE_128 | CODE_93 | CODABAR | ITF | EAN_13 | EAN_8 | UPC_A | UPC_E | INDUSTRIAL_25<br />
 * OR = 1D | QR_CODE | PDF417 | DATAMATRIX
 */
public class Barcode implements Parcelable{
	/**
	 * Filled in by BarcodeReader from format via getFormatString after a decode, not by the Parcel
	 * constructor path.
	 */
	public String formatString;
	/**
	 * Format of the decoded barcode, one of the format constants below.
	 */	

	public long format;
	/**
	 * Bits 0 to 9, i.e. the OR of the ten 1D format constants from CODE_39 (0x1) through
	 * INDUSTRIAL_25 (0x200).
	 */
	public static final long OneD = 0x000003FF;/**<1D = CODE_39 | CODE_128 | CODE_93 | CODABAR | ITF | EAN_13 | EAN_8 | UPC_A | UPC_E | INDUSTRIAL_25\n*/
	public static final long CODE_39 = 0x00000001;/**<Code 39*/
	public static final long CODE_128 = 0x00000002;/**<Code 128*/
	public static final long CODE_93 = 0x00000004;/**<Code 93*/
	public static final long CODABAR = 0x00000008;/**<Codabar*/
	public static final long ITF = 0x00000010;/**<Interleaved 2 of 5*/
	public static final long EAN_13 = 0x00000020;/**<EAN-13*/
	public static final long EAN_8 = 0x00000040;/**<EAN-8*/
	public static final long UPC_A = 0x00000080;/**<UPC-A*/
	public static final long UPC_E = 0x00000100;/**<UPC-E*/
	public static final long INDUSTRIAL_25 = 0x00000200;/**<Industrial 2 of 5*/
	public static final long PDF417 = 0x02000000;/**<PDF417*/
	public static final long DATAMATRIX = 0x08000000;/**<Datamatrix*/
	public static final long QR_CODE = 0x04000000;/**<QR Code*/
	/**
	 * OneD | PDF417 | QR_CODE | DATAMATRIX: 0x3FF | 0x02000000 | 0x04000000 | 0x08000000 =
	 * 0x0E0003FF, every format bit defined here.
	 */
	public static final long UNKNOWN = 0x0E0003FF;

	/**
	 * The encoded text in barcode.
	 */
	public String displayValue;
	/**
	 * Unparsed data encoded in the barcode.
	 */
	public byte[] rawValue;
	/**
	 * The four vertices of barcode.
	 */
	public Point[] cornerPoints;
	/**
	 * The bounding box of barcode.
	 */
	public Rect boundingBox;
	/**
	 * Compares for equality, so only a single format bit gets a name; combined masks such as OneD
	 * or UNKNOWN return "Unknown".
	 */
	static String getFormatString(long format) {
		String result = "Unknown";
		if (format == CODE_39) {
			result = "Code 39";
		} else if (format == CODE_128) {
			result = "Code 128";
		} else if (format == CODE_93) {
			result = "Code 93";
		} else if (format == QR_CODE) {
			result = "QRCode";
		} else if (format == CODABAR) {
			result = "Codabar";
		} else if (format == EAN_13) {
			result = "EAN-13";
		} else if (format == EAN_8) {
			result = "EAN-8";
		} else if (format == UPC_A) {
			result = "UPC-A";
		} else if (format == UPC_E) {
			result = "UPC-E";
		} else if (format == ITF) {
			result = "Interleaved 2 of 5";
		} else if (format == INDUSTRIAL_25) {
			result = "Industrial 2 of 5";
		} else if (format == PDF417) {
			result = "PDF417";
		} else if (format == DATAMATRIX) {
			result = "DataMatrix";
		}
		return result;
	}
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match readFromParcel exactly. rawValue must not be null, since its length
	 * is read here.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(format);
		parcel.writeString(formatString);
		parcel.writeString(displayValue);
		// The length goes first so the reader can allocate an array of the right size before
		// readByteArray fills it.
		parcel.writeInt(rawValue.length);
		parcel.writeByteArray(rawValue);
		parcel.writeTypedArray(cornerPoints, flags);
		parcel.writeParcelable(boundingBox, flags);
	}
	
	/**
	 * Reads fields in the same order writeToParcel wrote them; changing one side requires changing
	 * the other.
	 */
	public void readFromParcel(Parcel parcel){
		format = parcel.readLong();
		formatString = parcel.readString();
		displayValue = parcel.readString();	
		rawValue = new byte[parcel.readInt()];
		parcel.readByteArray(rawValue);
		cornerPoints = parcel.createTypedArray(Point.CREATOR);
		boundingBox = parcel.readParcelable(Rect.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<Barcode> CREATOR
	= new Parcelable.Creator<Barcode>() {
		public Barcode createFromParcel(Parcel in) {
			Barcode barcode = new Barcode();
			barcode.readFromParcel(in);
			return barcode;
		}

		public Barcode[] newArray(int size) {
			return new Barcode[size];
		}
	};
}
