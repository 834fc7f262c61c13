package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

import timber.log.Timber;

/** Crops, scales and recompresses contact photos. */
public final class PhotoEditor {
    /**
     * Kept so an uncropped, unscaled photo, or one whose recompression came out larger, can be
     * returned as it was given.
     */
    private final byte[] photoData;

    private final int width;
    private final int height;

    private int clippingLeft = 0;
    private int clippingTop = 0;
    private int clippingHeight;
    private int clippingWidth;

    private final Bitmap bitmap;

    private float scale = 1;

    public PhotoEditor(final byte[] photoData) {
        this.photoData = photoData;

        bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        if (bitmap == null) {
            // we can't decode the bitmap
            throw new IllegalArgumentException("Could not decode image data.");
        }
        // The clipping rectangle starts as the full image; clipToSquare and fit only narrow it
        // from here.
        clippingWidth = width = bitmap.getWidth();
        clippingHeight = height = bitmap.getHeight();
    }

    /**
     * Changes the clipping rectangle such that it fits into a square. If the clipping rectangle is already quadratic this method does nothing. If
     * it's not square, the rectangle is centered and it's height or width reduced (depending on which is larger).
     *
     * @return This {@link PhotoEditor}.
     */
    public PhotoEditor clipToSquare() {
        // Centers the square inside the current clipping rectangle, so repeated calls stay within
        // earlier crops. Example: 300x200 gives s=200, left += 50, top unchanged.
        if (clippingWidth != clippingHeight) {
            // calculate a centered clipping rectangle with equal width/height
            final int s = Math.min(clippingWidth, clippingHeight);
            clippingLeft += (clippingWidth - s) >> 1;
            clippingTop += (clippingHeight - s) >> 1;
            clippingWidth = s;
            clippingHeight = s;
        }
        return this;
    }

    /**
     * Reduces the clipping image size by scaling so it is not larger than <em>maxWidth</em> x <em>maxHeight</em> image. If your image already fits
     * the bounds then nothing will happen in this method.
     *
     * @param maxWidth
     *         The maximum width.
     * @param maxHeight
     *         The maximum height.
     * @return This {@link PhotoEditor}
     */
    public PhotoEditor fit(final int maxWidth, final int maxHeight) {
        if (clippingWidth > maxWidth || clippingHeight > maxHeight) {
            // Uses the smaller ratio so both sides fit while keeping the aspect ratio. Example:
            // 400x200 into 100x100 gives min(0.25, 0.5) = 0.25, so 100x50.
            scale = Math.min(((float) maxWidth) / clippingWidth, ((float) maxHeight) / clippingHeight);
        }
        return this;
    }

    /**
     * Returns the edited image as JPEG.
     *
     * @param quality
     *         the expected compression quality. 0 means compress for the smallest size and 100 means compress for
     *         max quality.
     * @return The edited image as data array.
     */
    public byte[] getCroppedPhotoData(final int quality) {
        final Bitmap bm;
        // A scale of exactly 1 means fit found nothing to shrink, so only cropping can apply.
        if (scale < 1) {
            // the image needs to be scaled down
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            // return the cropped & scaled bitmap directly
            bm = Bitmap.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight, matrix, true);
            Timber.i("cropped & scaled photo from %dx%d down to %dx%d", width, height, bm.getWidth(), bm.getHeight());
        } else {
            // there is no need to resize it, so just crop
            if (clippingWidth >= width && clippingHeight >= height) {
                // the image is not cropped
                return photoData;
            }
            // return cropped bitmap directly
            bm = Bitmap.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight);
            Timber.i("cropped photo from %dx%d to %dx%d", width, height, bm.getWidth(), bm.getHeight());
        }

        // Compress the image as long as it exceeds the maximum size of 55Kb.
        int currentQuality = quality + 2;
        byte[] image;
        // Lowers quality by 2 per pass until the JPEG is at most 55 * 1024 bytes. It stops once
        // quality is 10 or lower, so the result can still be larger.
        do {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            currentQuality -= 2;
            bm.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
            image = baos.toByteArray();
        } while (image.length > 55 * 1024 && currentQuality > 10);

        Timber.v("photo size before editing: %d - after editing: %d (quality: %d)", photoData.length, image.length, quality);

        // return the smaller version (or the original if the edited one was larger)
        return photoData.length >= image.length ? image : photoData;
    }

}
