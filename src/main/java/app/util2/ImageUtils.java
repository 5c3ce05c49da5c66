/*
 * Turns a base64 image string from a web callback into a bitmap, writes it through an image saver
 * using the top activity, and then shows a success toast.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.web.JsCallback;

import app.util.ImageSaver;
import app.util.ToastUtils;

public class ImageUtils {
    public static Bitmap decodeBase64Image(String base64Image) {
        if (TextUtils.isEmpty(base64Image)) {
            return null;
        }
        Log.d("CaptureUtils", "getImageUrlWithBase64String: " + base64Image);
        // Only the segment after the first comma is decoded, as in a data-URL prefix followed by
        // the payload. Input with no comma makes arr[1] throw.
        String[] arr = base64Image.split(",");
        byte[] decodedString = Base64.decode(arr[1], Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static void saveImage(String base64Image, JsCallback callback) {
        // The top activity is fetched before decoding and used as the context for the save.
        Activity activity = ActivityHelper.getTopActivity();
        Bitmap bitmap = decodeBase64Image(base64Image);

        ImageSaver.saveBitmap(activity, bitmap);

        ToastUtils.show(R.string.mine_save_success);
    }

    public static void onSaveRequest(String base64Data, JsCallback callback) {
        ActivityHelper.getTopActivity();
    }

}
