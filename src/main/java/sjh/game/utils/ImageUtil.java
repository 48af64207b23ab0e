/*
 * Turns Base64 text, optionally a data URI, into a Bitmap; it returns null for empty input,
 * malformed Base64 or bytes that are not an image.
 */
package sjh.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class ImageUtil {

    /**
     * base64 文本转图片，可带 "data:image/png;base64," 前缀；不是图片时返回 null
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        String data = base64Str;
        // For "data:image/png;base64,AAAA" only "AAAA" is decoded, because the prefix is cut at
        // the first comma.
        if (data.startsWith("data:") && data.indexOf(',') > 0) {
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            if (bytes.length == 0) {
                return null;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
