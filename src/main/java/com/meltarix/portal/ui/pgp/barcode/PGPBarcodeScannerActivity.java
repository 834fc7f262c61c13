/*
 * Scans a QR code with the camera and returns its text as the activity result. The camera is
 * opened in onResume and released in onPause. The preview starts when both the camera and the
 * surface exist, from whichever of onResume or surfaceCreated comes second. Each frame goes to
 * onPreviewFrame; the first readable code sets RESULT_OK and finishes. Without a camera the
 * activity ends at once with RESULT_CANCELED.
 */
package com.meltarix.portal.ui.pgp.barcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;

import timber.log.Timber;

/**
 * Scans the QR code of the PGP recovery code with the camera and returns its text in the result
 * extra {@link #EXTRA_BARCODE}; the preview frames are decoded with ZXing.
 */
@SuppressWarnings("deprecation")
public class PGPBarcodeScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_BARCODE = "Barcode";

    /**
     * One reader serves every frame; it is reset after each frame that fails to decode.
     */
    private final QRCodeReader qrCodeReader = new QRCodeReader();
    private SurfaceHolder surfaceHolder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgp_barcode_scanner);
        SurfaceView preview = findViewById(R.id.pgp_barcode_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera, and throws a
            // RuntimeException when the camera is busy or not permitted. Both cases end in the
            // cancel below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Timber.w(e, "Camera not available");
        }
        // Also null when an exception was caught, because onPause leaves the field null.
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is removed before stopping, so no frame arrives for a released
            // camera. Nulling the field lets onResume and surfaceCreated see that no camera is
            // open.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that onResume can start the preview if the camera opens after the surface
        // exists.
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that onResume won't bind the preview to a surface that is gone.
        surfaceHolder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            // When the preview can't be bound, no frames arrive and the activity stays open until
            // the user leaves it.
            Timber.w(e, "Camera preview failed");
        }
    }

    /**
     * Decodes the luminance plane of a preview frame; a frame without a readable QR code waits for
     * the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is used as the luminance source: offset 0,0, full width and height, not
        // mirrored. Only the first width×height bytes are read, which is the Y plane of the
        // preview's YUV data; at 640×480 that is the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            String text = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_BARCODE, text));
            finish();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // Not finding or not decoding a code in this frame is expected, so the reader is reset
            // and the next frame tries again.
            qrCodeReader.reset();
        }
    }
}
