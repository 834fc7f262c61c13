/*
 * Checks that the scanner activity turns a camera preview frame holding a QR code into its result,
 * and ignores a frame without one. The camera is opened and given a SIZE by SIZE preview size, and
 * that camera is passed along with each frame. A blank frame must leave the activity running. A
 * frame built by frameOf must then finish it with RESULT_OK and the code under EXTRA_BARCODE.
 */
package com.meltarix.portal.ui.pgp.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recovery code's QR code is read from the camera's preview frames; frames without one are
 * passed over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings("deprecation")
public class PGPBarcodeScannerActivityTest {

    /**
     * Width and height of both the preview and the encoded QR image; 240 gives a 57600-byte
     * luminance plane and an 86400-byte frame.
     */
    private static final int SIZE = 240;

    @Test
    public void recoveryCodeOfAQrCodeFrameIsReturned() throws Exception {
        PGPBarcodeScannerActivity activity = Robolectric.buildActivity(PGPBarcodeScannerActivity.class).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);

        // An all-zero frame is one uniform dark image with no code in it, so the activity keeps
        // running.
        activity.onPreviewFrame(new byte[SIZE * SIZE * 3 / 2], camera);
        assertFalse(activity.isFinishing());

        activity.onPreviewFrame(frameOf("ABCDE12345FGHIJ67890KLMNOP"), camera);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ABCDE12345FGHIJ67890KLMNOP",
                shadowOf(activity).getResultIntent().getStringExtra(PGPBarcodeScannerActivity.EXTRA_BARCODE));
    }

    /** An NV21 frame whose luminance plane shows the QR code of the text. */
    private static byte[] frameOf(String text) throws Exception {
        // The QR image is encoded at the full frame size, so each matrix cell maps to one pixel of
        // the luminance plane.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // An NV21 frame holds a full-size luminance plane followed by a half-size interleaved
        // chroma plane, hence width times height times 3/2 bytes; the chroma part stays zero.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules become 0 and light ones 255, stored row by row at y * SIZE + x; for
                // example, pixel (3, 2) sits at 2 * 240 + 3 = 483.
                frame[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
