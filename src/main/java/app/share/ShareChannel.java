/*
 * Sends text, a picture or a web link to QQ through one shared Tencent instance created when the
 * class loads. share() picks a builder from ShareParams.contentType. Each builder checks that QQ
 * is installed, fills a Bundle, chooses a branch by comparing ShareParams.scene with the static
 * scene field, and posts the send through DelayedTask. Pictures and the web-link logo are first
 * written to one JPEG file whose path goes into the bundle. Every send reports to uiListener, and
 * an exception inside a builder is dropped without feedback.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.DelayedTask;
import app.util.DisplayUtils;

import com.zenvivo.tellus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import tauth.IUiListener;
import tauth.Tencent;
import tauth.UiError;

public class ShareChannel {
    public static int reqType = 1;

    /**
     * Compared with ShareParams.scene in shareImage, shareText and shareWebUrl to pick the first
     * branch. It starts at 0, the same value as QQ, and because it is public and mutable,
     * reassigning it changes which scene takes that branch.
     */
    public static int scene = 0;
    // ShareParams.scene values: QQ (the scene above) shares to QQ, ZONE to Qzone
    public static final int QQ = 0;
    public static final int ZONE = 1;
    //应用在QQ平台申请时分配的Id
    private final static String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The app package name with a .fileprovider suffix, passed to createInstance in the static
     * block.
     */
    public static final String authority = String.format("%s.fileprovider", "com.zenvivo.tellus");

    //QQ分享API入口对象
    @Nullable
    public static Tencent tencent;

    static {
        // 未实例化时创建实例
        if (tencent == null) {
            // Permission is marked as granted before the instance is created; the fallback in
            // share() makes neither this call nor passes the authority.
            Tencent.setIsPermissionGranted(true);
            tencent = Tencent.createInstance(APP_ID, DisplayUtils.getContext(), authority);
        }
    }

    /**
     * Shared by every send; only onError does anything, logging under the tag QQShare.
     */
    public static IUiListener uiListener = new IUiListener() {
        // 分享成功的回调方法
        @Override
        public void onComplete(Object response) {
        }

        // 分享发生错误的回调方法
        @Override
        public void onError(UiError e) {
            Log.d("QQShare", e.toString());
        }

        // 分享被取消的回调方法
        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {

        }
    };

    public static void share(Activity activity, final ShareParams params) {
        // If the instance is still null afterwards, the builders skip the install check and the
        // send helpers drop the request.
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, DisplayUtils.getContext());
        }
        // contentType is matched against ShareContentType ordinals, e.g. 2 selects WEB_URL; any
        // value outside 0..4 does nothing.
        if (params.contentType == ShareContentType.TEXT.ordinal()) {
            shareText(activity, params);
        } else if (params.contentType == ShareContentType.PICTURE.ordinal()) {
            shareImage(activity, params);
        } else if (params.contentType == ShareContentType.WEB_URL.ordinal()) {
            shareWebUrl(activity, params);
        } else if (params.contentType == ShareContentType.AUDIO.ordinal()) {
            shareAudio(activity, params);
        } else if (params.contentType == ShareContentType.MINI_PROGRAM.ordinal()) {
            shareMiniProgram(activity, params);
        }
    }

    private static void shareAudio(Activity activity, final ShareParams params) {
    }

    private static void shareMiniProgram(Activity activity, final ShareParams params) {
    }

    /**
     * Each send helper passes the bundle and uiListener to a different Tencent method: this one to
     * publishToQzone, sendToQzone to shareToQQ, sendToFavorite to shareToQzone.
     */
    private static void sendToQq(Activity activity, Bundle params) {
        if (tencent != null)
            tencent.publishToQzone(activity, params, uiListener);
    }

    private static void sendToQzone(Activity activity, Bundle params) {
        if (tencent != null)
            tencent.shareToQQ(activity, params, uiListener);
    }

    private static void sendToFavorite(Activity activity, Bundle params) {
        if (tencent != null)
            tencent.shareToQzone(activity, params, uiListener);
    }

    /**
     * Writes the bitmap as JPEG at quality 60 to share_temp.jpg in the external files directory
     * "share", overwriting the previous share image, and returns that path. It returns an empty
     * string when the directory is unavailable. An IOException is only printed, and the path is
     * still returned.
     */
    private static String saveBitmapToCache(Bitmap bitmap) {
        File file = null;
        File cache = DisplayUtils.getContext().getExternalFilesDir("share");
        if (cache == null) return "";
        if (!cache.exists()) {
            cache.mkdir();
        }
        file = new File(cache, "share_temp.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cache + "/share_temp.jpg";
    }

    private static void shareImage(final Activity activity, final ShareParams params) {
        if (tencent != null && !tencent.isQQInstalled(activity)) {
            Toast.makeText(DisplayUtils.getContext(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();

            return;
        }
        try {
            String savePath = saveBitmapToCache(params.bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("appName", activity.getString(R.string.app_name));
            // With the QQ scene, the image goes as one local path under req_type 5 to
            // postSendToQzone. Otherwise it goes as an imageUrl list, with the title as summary,
            // under req_type 3 to postSendToQq. An empty save path leaves the key out or the list
            // empty.
            if (params.scene == scene) {
                if (!TextUtils.isEmpty(savePath)) {
                    bundle.putString("imageLocalUrl", savePath);
                }
                // The caller's bitmap is recycled once it is on disk, so it must not be drawn
                // again.
                params.bitmap.recycle();
                bundle.putInt("req_type", 5);
                postSendToQzone(activity, bundle);
            } else {
                ArrayList<String> imageUrls = new ArrayList<>();
                if (!TextUtils.isEmpty(savePath)) {
                    imageUrls.add(savePath);
                }
                if (!TextUtils.isEmpty(params.title)) {
                    bundle.putString("summary", params.title);
                }
                bundle.putStringArrayList("imageUrl", imageUrls);
                bundle.putInt("req_type", 3);
                postSendToQq(activity, bundle);
            }
        } catch (Exception e) {

        }
    }

    private static void shareText(final Activity activity, final ShareParams params) {
        if (tencent != null && !tencent.isQQInstalled(activity)) {
            Toast.makeText(DisplayUtils.getContext(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", params.title);// 标题
            bundle.putString("summary", params.description);// 摘要
            bundle.putString("targetUrl", "");// 内容地址
            bundle.putString("appName", activity.getString(R.string.app_name));// 应用名称
            if (params.scene == scene) {
                bundle.putInt("req_type", 1);
                postSendToQzone(activity, bundle);
            } else {
                bundle.putInt("req_type", 1);
                postSendToFavorite(activity, bundle);
            }
        } catch (Exception e) {

        }
    }

    private static void shareWebUrl(final Activity activity, final ShareParams params) {
        if (tencent != null && !tencent.isQQInstalled(activity)) {
            Toast.makeText(DisplayUtils.getContext(), "未安装该应用，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The app logo, not params.bitmap, becomes the link's thumbnail through the same
            // share_temp.jpg file.
            Bitmap bitmap = BitmapFactory.decodeResource(DisplayUtils.getContext().getResources(), getLogoResId());
            String savePath = saveBitmapToCache(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("title", params.title);// 标题
            bundle.putString("summary", params.description);// 摘要
            bundle.putString("targetUrl", params.url);// 内容地址
            bundle.putString("appName", activity.getString(R.string.app_name));// 应用名称
            // This branch stores the thumbnail path as a single imageUrl string; the other branch
            // wraps it in a list.
            if (params.scene == scene) {
                bundle.putString("imageUrl", savePath);
                bundle.putInt("req_type", 1);
                postSendToQzone(activity, bundle);
            } else {
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(savePath);
                bundle.putStringArrayList("imageUrl", imageUrls);
                bundle.putInt("req_type", 1);
                postSendToFavorite(activity, bundle);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The post helpers wrap the send in a lambda for DelayedTask.post; the activity and bundle are
     * held until it runs.
     */
    private static void postSendToQq(Activity activity, Bundle bundle) {
        DelayedTask.post(() -> sendToQq(activity, bundle));
    }

    private static void postSendToQzone(Activity activity, Bundle bundle) {
        DelayedTask.post(() -> sendToQzone(activity, bundle));
    }

    private static void postSendToFavorite(Activity activity, Bundle bundle) {
        DelayedTask.post(() -> sendToFavorite(activity, bundle));
    }

    private static int getLogoResId() {
        return R.mipmap.logo;
    }
}
