/*
 * Sends text, an image or a web page to WeChat through one IWXAPI created and registered when the
 * class loads. share() dispatches on the ShareContentType ordinal in ShareParams.contentType. Each
 * builder checks that WeChat is installed, shows a toast and stops if it is not, then wraps a
 * media object in a WXMediaMessage, usually with a PNG thumbnail. It sends a SendMessageToWX.Req
 * whose scene comes straight from ShareParams.scene and whose transaction is a prefixed timestamp.
 * Exceptions are caught, so a failed share is silent.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Toast;

import app.util2.BitmapUtils;

import com.zenvivo.tellus.HCApplication;
import com.zenvivo.tellus.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    public static int reqType = 1;
    public static int scene = SendMessageToWX.Req.WXSceneSession;
    // ShareParams.scene values: a chat (session) or the moments timeline
    public static final int SESSION = SendMessageToWX.Req.WXSceneSession;
    public static final int MOMENT = SendMessageToWX.Req.WXSceneTimeline;
    /**
     * Created with the application context at class load; the static block registers the app id
     * before any sendReq can run.
     */
    private static IWXAPI api = WXAPIFactory.createWXAPI(HCApplication.getAppInstance(), "YOUR_WECHAT_APP_ID");

    static {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * PNG ignores the quality value, so the 100 has no effect. Recycling right after compress is
     * fine because the encoded bytes are already in the stream; closing a ByteArrayOutputStream
     * has no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (needRecycle)
            bitmap.recycle();
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Shrinks any bitmap whose byte count exceeds 64 KiB. The integer factor byteCount / 65536
     * divides both sides, so the area drops by its square. Example: 120x400 ARGB_8888 is 192000
     * bytes, giving a factor of 2 and a 60x200 result. Exactly 65536 bytes is left alone. Null or
     * recycled input is returned unchanged, and the input is never recycled here.
     */
    private static Bitmap downscaleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        if (bitmap.getByteCount() <= 64 * 1024) {
            return bitmap;
        }
        int inSimple = bitmap.getByteCount() / (64 * 1024);

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int nbw = bw / inSimple;
        int nbh = bh / inSimple;
        Bitmap obmp = Bitmap.createBitmap(nbw, nbh, Bitmap.Config.ARGB_8888);
        new Canvas(obmp).drawBitmap(bitmap, null, new RectF(0, 0, nbw, nbh), null);
        return obmp;
    }

    public static void share(final ShareParams params) {
        if (params.contentType == ShareContentType.TEXT.ordinal()) {
            shareText(params);
        } else if (params.contentType == ShareContentType.PICTURE.ordinal()) {
            shareImage(params);
        } else if (params.contentType == ShareContentType.WEB_URL.ordinal()) {
            shareWebPage(params);
        } else if (params.contentType == ShareContentType.AUDIO.ordinal()) {
            shareAudio(params);
        } else if (params.contentType == ShareContentType.MINI_PROGRAM.ordinal()) {
            shareMiniProgram(params);
        }
    }

    private static void shareAudio(ShareParams params) {
    }

    private static void shareMiniProgram(ShareParams params) {
    }

    private static void shareImage(ShareParams params) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(HCApplication.getAppInstance(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Bitmap oriBitmap = params.bitmap;
            // The full image comes from BitmapUtils.compressToMaxSize with 85 and a 450 KiB limit;
            // the thumbnail is scaled to width 120 and then passed through downscaleBitmap.
            Bitmap resBitmap = BitmapUtils.compressToMaxSize(oriBitmap, 85, 450 * 1024);

            WXImageObject imgObj = new WXImageObject(resBitmap);
            Bitmap scaleBitmap = BitmapUtils.scaleToWidth(oriBitmap, 120, true);
            scaleBitmap = downscaleBitmap(scaleBitmap);
            // The original is recycled only when neither derived bitmap is the same object,
            // because recycling a bitmap still in use would break the thumbnail or the image
            // object.
            if (scaleBitmap != oriBitmap && resBitmap != oriBitmap)
                oriBitmap.recycle();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = WeChatShare.toPngBytes(scaleBitmap, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = params.title;
            req.message = msg;
            req.scene = params.scene;
            // The final transaction is "sharepic" followed by the current millisecond count.
            req.transaction = buildTransactionId("sharepic");
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    private static void shareText(ShareParams params) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(HCApplication.getAppInstance(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            WXTextObject textObj = new WXTextObject();
            textObj.text = params.title;
            WXMediaMessage msg = new WXMediaMessage(textObj);
            msg.description = params.description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("text");
            req.message = msg;
            req.scene = params.scene;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void shareWebPage(ShareParams params) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(HCApplication.getAppInstance(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // 初始化一个WXWebpageObject对象，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.url;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = params.title;
            msg.description = params.description;
            Bitmap oriBitmap = BitmapFactory.decodeResource(HCApplication.getAppInstance().getResources(), getLogoResId());

            // The logo is forced to 150x150 regardless of its aspect ratio; the decoded original
            // is recycled once scaled, and the thumbnail is recycled inside toPngBytes.
            Bitmap thumb = Bitmap.createScaledBitmap(oriBitmap, 150, 150, true);
            oriBitmap.recycle();
            msg.thumbData = WeChatShare.toPngBytes(thumb, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = buildTransactionId("webpage");
            req.scene = params.scene;
            api.sendReq(req);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the prefix followed by the epoch milliseconds, e.g. "text" plus the digits, or just
     * the digits for a null prefix. Two calls in the same millisecond with the same prefix give
     * equal ids.
     */
    private static String buildTransactionId(String preFix) {
        if (preFix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return preFix + System.currentTimeMillis();
        }
    }

    private static int getLogoResId() {
        return R.mipmap.logo;
    }
}
