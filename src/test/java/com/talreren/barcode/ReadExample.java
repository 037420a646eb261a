/*
 * Starts every async read at once, then blocks the test thread on a latch with one count per path
 * until every callback has printed, so output follows the order in which reads finish rather than
 * list order.
 */
package com.talreren.barcode;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example, not a test: reads each image path in the system property "images"
 * (comma separated) asynchronously with the licence key in "key", and prints each result.
 * mvn -q test -Dtest=ReadExample -Dkey=KEY -Dimages=/path/a.png,/path/b.gif
 */
@RunWith(RobolectricTestRunner.class)
public class ReadExample {
	@Test
	public void read() throws InterruptedException {
		BarcodeReader reader = new BarcodeReader(System.getProperty("key"));
		String[] images = System.getProperty("images", "").split(",");
		// Each callback counts down exactly once, so the latch reaches zero only after every path
		// has reported.
		final CountDownLatch done = new CountDownLatch(images.length);
		for (final String image : images) {
			reader.readSingleAsync(image, Barcode.UNKNOWN, new FinishCallback() {
				@Override
				public void onFinish(ReadResult readResult) {
					StringBuilder out = new StringBuilder(image + " " + readResult.errorCode
							+ " " + readResult.errorString);
					// Failed reads carry null barcodes, so the listing is skipped for them.
					if (readResult.barcodes != null) {
						for (Barcode barcode : readResult.barcodes)
							out.append("\n  ").append(barcode.formatString).append(" ")
									.append(barcode.displayValue);
					}
					System.out.println(out);
					done.countDown();
				}
			});
		}
		// Waits with no timeout until every callback has counted down.
		done.await();
	}
}
