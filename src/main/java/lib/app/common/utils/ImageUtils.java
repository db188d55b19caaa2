/*
 * Encodes a drawable's bitmap as JPEG at quality 90 into a new byte array.
 */
package lib.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /** The drawable's bitmap as JPEG bytes. */
    public static byte[] toBytes(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other kind fails the cast.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
