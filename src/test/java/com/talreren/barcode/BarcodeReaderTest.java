/*
 * Checks under Robolectric that BarcodeReader's readSingle overloads (Bitmap, file path, NV21 byte
 * buffer) and their async forms turn each kind of input into the expected error code and message,
 * with barcodes null every time. The key is refused, so a licence-invalid result shows that an
 * input passed every input check and reached the engine, while any other code shows the input was
 * stopped earlier. assertResult is the shared check. bitmap and imageFile build 64x48 inputs, and
 * imageFile writes them into a TemporaryFolder file that JUnit deletes after each test. The async
 * test compares each callback's result with the synchronous read of the same input.
 */
package com.talreren.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderTest {
	/**
	 * Every input that gets past the reader's own checks ends with this message.
	 */
	private static final String REFUSED = "License is invalid.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 creates a new test-class instance per test method, so each test gets its own reader.
	 */
	private final BarcodeReader reader = new BarcodeReader("any key");

	/**
	 * Barcodes must be null in every case because no read in these tests can succeed.
	 */
	private static void assertResult(int errorCode, String errorString, ReadResult result) {
		assertEquals(errorCode, result.errorCode);
		assertEquals(errorString, result.errorString);
		assertNull(result.barcodes);
	}

	/**
	 * The size 64x48 matches the width and height passed to the NV21 overload below, so the buffer
	 * arithmetic there reads as the same image.
	 */
	private static Bitmap bitmap(Bitmap.Config config) {
		return Bitmap.createBitmap(64, 48, config);
	}

	/**
	 * The file name's extension is chosen apart from the compress format, so fileErrors can put
	 * PNG bytes under a .bmp name; newFile throws IOException if the name already exists in the
	 * folder.
	 */
	private String imageFile(String name, Bitmap.CompressFormat format) throws IOException {
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(Bitmap.Config.ARGB_8888).compress(format, 90, out);
		}
		return file.getPath();
	}

	@Test
	public void readerWithAnyKeyIsRefusedByTheEngine() {
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(bitmap(Bitmap.Config.ARGB_8888), Barcode.OneD));
	}

	/**
	 * RGB_565 is accepted as far as the licence check, ALPHA_8 is rejected as an invalid image
	 * format first, and a null bitmap gives the null-pointer error.
	 */
	@Test
	public void bitmapConfigs() {
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(bitmap(Bitmap.Config.RGB_565), Barcode.OneD));
		assertResult(BarcodeReader.DBRERR_IMAGE_FORMAT_INVALID, "Image format is invalid.",
				reader.readSingle(bitmap(Bitmap.Config.ALPHA_8), Barcode.OneD));
		assertResult(BarcodeReader.DBRERR_NULL_POINTER, "The object isn't set to an instance.",
				reader.readSingle((Bitmap) null, Barcode.OneD));
	}

	@Test
	public void imageFilesReachTheEngine() throws IOException {
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(imageFile("code.png", Bitmap.CompressFormat.PNG), Barcode.UNKNOWN));
		// The upper-case .JPG extension is accepted just like .png.
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(imageFile("code.JPG", Bitmap.CompressFormat.JPEG), Barcode.UNKNOWN));
		// GIFs go to the engine by path, undecoded.
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(folder.newFile("code.gif").getPath(), Barcode.UNKNOWN));
	}

	@Test
	public void fileErrors() throws IOException {
		// A missing path gives file-not-found; PNG bytes named .bmp give file-type-not-supported,
		// so the name decides the type; a zero-length .png gives the null-pointer error.
		assertResult(BarcodeReader.DBRERR_FILE_NOT_FOUND, "File is not found.",
				reader.readSingle(new File(folder.getRoot(), "none.png").getPath(), Barcode.UNKNOWN));
		assertResult(BarcodeReader.DBRERR_FILETYPE_NOT_SUPPORTED, "File type is not supported yet.",
				reader.readSingle(imageFile("code.bmp", Bitmap.CompressFormat.PNG), Barcode.UNKNOWN));
		assertResult(BarcodeReader.DBRERR_NULL_POINTER, "The object isn't set to an instance.",
				reader.readSingle(folder.newFile("empty.png").getPath(), Barcode.UNKNOWN));
	}

	@Test
	public void nv21Buffers() {
		// A full NV21 frame is 64*48*3/2 = 4608 bytes: a 3072-byte Y plane plus a 1536-byte
		// interleaved VU plane.
		assertResult(BarcodeReader.DBRERR_LICENSE_INVALID, REFUSED,
				reader.readSingle(new byte[64 * 48 * 3 / 2], 64, 48, Barcode.QR_CODE));
		assertResult(BarcodeReader.DBRERR_NULL_POINTER, "The object isn't set to an instance.",
				reader.readSingle(null, 64, 48, Barcode.QR_CODE));
		// The buffer holds a full 3072-byte Y plane, so only the zero width causes the rejection.
		assertResult(BarcodeReader.DBRERR_PARAMETER_INVALID, "Parameter(s) is not valid.",
				reader.readSingle(new byte[64 * 48], 0, 48, Barcode.QR_CODE));
		// 3071 bytes is one short of the 64*48 Y plane, and that alone is enough to reject it.
		assertResult(BarcodeReader.DBRERR_PARAMETER_INVALID, "Parameter(s) is not valid.",
				reader.readSingle(new byte[64 * 48 - 1], 64, 48, Barcode.QR_CODE));
	}

	@Test
	public void asyncReadsCallBackOnAWorkerThread() throws Exception {
		// Each Recorder writes only its own slot, and the latch fires after all three callbacks.
		final ReadResult[] results = new ReadResult[3];
		final Thread[] threads = new Thread[3];
		final CountDownLatch done = new CountDownLatch(3);
		class Recorder extends FinishCallback {
			private final int index;

			Recorder(int index) {
				this.index = index;
			}

			@Override
			public void onFinish(ReadResult readResult) {
				// These writes come before countDown, so the test thread sees them once await
				// returns.
				results[index] = readResult;
				threads[index] = Thread.currentThread();
				done.countDown();
			}
		}
		// Each overload gets an input with its own outcome, so each result shows which read ran.
		String missing = new File(folder.getRoot(), "none.gif").getPath();
		reader.readSingleAsync(missing, Barcode.UNKNOWN, new Recorder(0));
		reader.readSingleAsync(bitmap(Bitmap.Config.ALPHA_8), Barcode.UNKNOWN, new Recorder(1));
		reader.readSingleAsync(new byte[10], 64, 48, Barcode.UNKNOWN, new Recorder(2));
		// The test fails if the three callbacks haven't all run within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));

		// Expected outcomes come from the synchronous overloads on the same inputs, so each async
		// form must agree with its sync form rather than with fixed codes.
		ReadResult[] expected = {
				reader.readSingle(missing, Barcode.UNKNOWN),
				reader.readSingle(bitmap(Bitmap.Config.ALPHA_8), Barcode.UNKNOWN),
				reader.readSingle(new byte[10], 64, 48, Barcode.UNKNOWN)};
		for (int i = 0; i < 3; i++) {
			assertResult(expected[i].errorCode, expected[i].errorString, results[i]);
			// The callback must run on a thread other than the one that started the read.
			assertNotSame(Thread.currentThread(), threads[i]);
		}
	}
}
