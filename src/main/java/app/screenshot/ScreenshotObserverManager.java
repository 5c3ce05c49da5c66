/*
 * Detects screenshots taken while the app is in the foreground and offers them in a share dialog.
 * init stores the context, installs a listener and registers MediaContentObserver instances on the
 * internal and external image tables; their onChange filters by foreground state and top activity
 * and posts a ContentUriItem to the default EventBus rather than querying directly. onMediaChanged
 * takes the same URI and flag: it re-checks the foreground state, reads the newest image row, and
 * onMediaSizeChanged accepts it only if isScreenshotCandidate passes and the path is new. The
 * listener then waits one second and calls notifyScreenshot, which builds the share image and
 * shows it. getInstance must run before init, since init works on the static instance, and
 * registering and unregistering must happen on the main thread.
 */
package app.screenshot;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvivo.tellus.R;
import com.zenvivo.tellus.share.OverseaShareDialog;
import com.zenvivo.tellus.share.ShareDialog;
import com.zenvivo.tellus.view.activity.GuideActivity;
import com.zenvivo.tellus.view.activity.login.HcLoginActivity;
import com.zenvivo.tellus.view.activity.login.HcLoginInputCodeActivity;
import com.zenvivo.tellus.view.activity.splash.SplashActivity;

import java.io.File;
import java.util.List;
import java.util.Vector;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import app.api2.AssistantApi;
import app.api2.BaseUrlProvider;
import app.config2.ConfigUtils;
import app.media.ContentUriItem;
import app.util.DelayedTask;
import app.util.DisplayUtils;
import app.util2.ActivityHelper;
import app.util2.QrCodeUtils;
import app.screen.ScreenHelper;

import eventtype.EventAction;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

public class ScreenshotObserverManager {
    /**
     * Real display size, read once in init; while it is null the size check in
     * isScreenshotCandidate is skipped.
     */
    private static Point screenSize;
    @Nullable
    private static Context appContext;
    private static ScreenshotObserverManager instance;
    /**
     * Main-looper handler given to the observers, so their onChange callbacks run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives accepted screenshot paths; init installs one that shows the share dialog after a
     * delay.
     */
    private ScreenshotListener listener;
    /**
     * Kept so unregisterObservers can remove exactly the observers that registerObservers added.
     */
    private MediaContentObserver internalObserver;
    private MediaContentObserver externalObserver;
    /**
     * Registration time in milliseconds; images taken earlier are rejected, and unregistering
     * resets it to 0.
     */
    private long lastStartTime;
    private static final String[] dataProjection = {"_data", "datetaken"};
    private static final String[] detailProjection = {"_data", "datetaken", "width", "height"};
    /**
     * Substrings searched for in the lowercased file path; any hit marks the image as a
     * screenshot.
     */
    private static final String[] screenshotKeywords = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};
    /**
     * Recently handled paths, at most 20, so each path is reported once; Vector makes each single
     * add, remove and contains call synchronized.
     */
    private static final Vector<String> handledPaths = new Vector<>();

    @SuppressLint("LongLogTag")
    private ScreenshotObserverManager() {
    }

    /**
     * Throws IllegalStateException off the main thread; the message names the fourth stack frame
     * when the trace has at least four, otherwise null.
     */
    private static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String methodName = stackTrace != null && stackTrace.length >= 4 ? stackTrace[3].toString() : null;
            throw new IllegalStateException("Call the method must be in main thread: " + methodName);
        }
    }

    /**
     * Returns true for a path already seen; otherwise records it and returns false. At 20 entries
     * the oldest five go first, so 20 stored becomes 15, then 16 after the add.
     */
    private boolean containsPathDeduped(String path) {
        if (handledPaths.contains(path)) {
            return true;
        }
        if (handledPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                handledPaths.remove(0);
            }
        }
        handledPaths.add(path);
        return false;
    }

    private boolean isScreenshotCandidate(String path, long dateTaken, int width, int height) {
        // Rejects images taken before registration or more than 10 seconds ago, so one taken at
        // now minus 12000 ms fails.
        if (dateTaken < lastStartTime || System.currentTimeMillis() - dateTaken > 10000) {
            return false;
        }
        // Rejects images larger than the screen in both orientations, unless the model name
        // contains ANE, EML or CLT or the screen size is unknown. With a 1080x2340 screen,
        // 2340x1080 passes because its rotated form fits, while 1200x2500 fails.
        if (screenSize != null && !getDeviceModel().contains("ANE") && !getDeviceModel().contains("EML") && !getDeviceModel().contains("CLT") && ((width > screenSize.x || height > screenSize.y) && (height > screenSize.x || width > screenSize.y))) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Matching is case-insensitive because the path is lowercased before the keyword search.
        String lowercase = path.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (lowercase.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; used when the cursor has no width
     * or height column.
     */
    private Point readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Uses the real display size, which does not subtract system decoration areas, so it can be
     * compared with full-screen captures.
     */
    private Point getScreenRealSize() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point;
    }

    /**
     * Draws a rounded rectangle mask, then the source with SRC_IN, so only source pixels inside
     * the mask remain and the corners become transparent. The radius is in pixels and the result
     * is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap roundCorners(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        float f = radius;
        canvas.drawRoundRect(rectF, f, f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        return output;
    }

    /**
     * Runs on DelayedTask: decodes the file, rounds its corners by dp_20, puts it into the
     * screenshot_top_view layout with a QR code for the app download URL, renders the view to a
     * bitmap and hands it to a share dialog. Empty paths and undecodable files end without a
     * dialog.
     */
    private static void showShareDialog(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DelayedTask.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getPath());
                if (bitmap == null) {
                    return;
                }
                Context context = ScreenshotObserverManager.appContext;
                Bitmap bitmapRound = ScreenshotObserverManager.roundCorners(bitmap, context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
                View inflate = LayoutInflater.from(ScreenshotObserverManager.appContext).inflate(R.layout.screenshot_top_view, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.screen_shot_image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int i = layoutParams.width;
                ScreenHelper screenHelper = ScreenHelper.INSTANCE;
                Context context2 = ScreenshotObserverManager.appContext;
                Context context3 = ScreenshotObserverManager.appContext;
                // Keeps the image view at the screen's aspect ratio with integer math: height =
                // width * screenHeight / screenWidth, e.g. 300 * 2340 / 1080 = 650.
                layoutParams.height = i * screenHelper.getHeight(context3) / screenHelper.getWidth(context2);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmapRound);
                SimpleDraweeView sdvScanCode = (SimpleDraweeView) inflate.findViewById(R.id.scan_code);
                // The QR code view gets 4 dp rounded corners through a Fresco hierarchy.
                RoundingParams fromCornersRadius = new RoundingParams();
                Context context4 = ScreenshotObserverManager.appContext;
                fromCornersRadius.setCornersRadius(DisplayUtils.dpToPx(context4, 4.0f));
                sdvScanCode.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(sdvScanCode.getResources()).setRoundingParams(fromCornersRadius).build());
                QrCodeUtils instance = QrCodeUtils.INSTANCE;
                String downloadAppUrl = AssistantApi.INSTANCE.getDownloadAppUrl();
                Context context5 = ScreenshotObserverManager.appContext;
                int dimensionPixelOffset = context5.getResources().getDimensionPixelOffset(R.dimen.dp_51);
                Context context6 = ScreenshotObserverManager.appContext;
                int dimensionPixelOffset2 = context6.getResources().getDimensionPixelOffset(R.dimen.dp_51);
                Context context7 = ScreenshotObserverManager.appContext;
                // Both size arguments use dp_51, so the code is square; dp_2 is passed as the last
                // argument to createQrCode.
                sdvScanCode.setImageBitmap(instance.createQrCode(downloadAppUrl, dimensionPixelOffset, dimensionPixelOffset2, context7.getResources().getDimensionPixelOffset(R.dimen.dp_2)));
                Bitmap bitmapRenderViewToBitmap = instance.renderViewToBitmap(inflate);
                // Both branches log the same analytics action; isNotTestEnv only picks ShareDialog
                // over OverseaShareDialog, each built from the base URL and the rendered bitmap.
                if (ConfigUtils.isNotTestEnv()) {
                    AnalyticsTracker.trackAction(AnalyticsEvent.INSTANCE.screenshotShareEvent(), EventAction.DCLICK);
                    ShareDialog shareDialog = new ShareDialog(BaseUrlProvider.getBaseUrl(), "", bitmapRenderViewToBitmap, null);
                    // The dialog appears only if a top activity exists, and that activity is cast
                    // to FragmentActivity to reach its fragment manager.
                    if (ActivityHelper.getTopActivity() != null) {
                        FragmentActivity topActivity = (FragmentActivity) ActivityHelper.getTopActivity();
                        shareDialog.show(topActivity.getSupportFragmentManager(), "ShareDialog");
                    }
                } else {
                    AnalyticsTracker.trackAction(AnalyticsEvent.INSTANCE.screenshotShareEvent(), EventAction.DCLICK);
                    OverseaShareDialog overseaShareDialog = new OverseaShareDialog(BaseUrlProvider.getBaseUrl(), "", bitmapRenderViewToBitmap, null);
                    if (ActivityHelper.getTopActivity() != null) {
                        FragmentActivity topActivity = (FragmentActivity) ActivityHelper.getTopActivity();
                        overseaShareDialog.show(topActivity.getSupportFragmentManager(), "OverseaShareDialog");
                    }
                }

            }
        });
    }

    @SuppressLint("LongLogTag")
    private void queryLatestImage(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(
                    uri.buildUpon().appendQueryParameter("limit", String.valueOf(1)).build(),
                    detailProjection, null, null, "date_added DESC");
            if (cursor == null) {
                Log.e("ScreenshotObserverManager", "Deviant logic.");
            } else if (!cursor.moveToFirst()) {
                Log.d("ScreenshotObserverManager", "Cursor no data.");
            } else {
                int dataIndex = cursor.getColumnIndex("_data");
                int dateTakenIndex = cursor.getColumnIndex("datetaken");
                int widthIndex = cursor.getColumnIndex("width");
                int heightIndex = cursor.getColumnIndex("height");
                String path = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                int width;
                int height;

                // getColumnIndex gives -1 for a missing column, and then the size comes from the
                // file bounds instead.
                if (widthIndex < 0 || heightIndex < 0) {
                    Point imageSize = readImageSize(path);
                    width = imageSize.x;
                    height = imageSize.y;
                } else {
                    width = cursor.getInt(widthIndex);
                    height = cursor.getInt(heightIndex);
                }

                onMediaSizeChanged(path, dateTaken, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void onMediaSizeChanged(String path, long date, int width, int height) {
        if (isScreenshotCandidate(path, date, width, height)) {
            Log.d("ScreenshotObserverManager", "ScreenShot: path = " + path + "; size = " + width + " * " + height + "; date = " + date);
            if (listener != null && !containsPathDeduped(path)) {
                ScreenshotListener screenshotListener = listener;
                screenshotListener.onScreenshot(path);
                return;
            }
            return;
        }
        Log.w("ScreenshotObserverManager", "Media content changed, but not screenshot: path = " + path + "; size = " + width + " * " + height + "; date = " + date);
    }

    /**
     * True only when the first running task's top activity has exactly the given class name; a
     * null context or empty name returns false.
     */
    private static boolean isTopActivity(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (tasksInfo != null) {
            if (tasksInfo.size() > 0 && name.equals(tasksInfo.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    private boolean isAppInForeground() {
        boolean appOnforeground = false;
        ActivityManager activityManager = (ActivityManager) DisplayUtils.getAppContext().getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(2);
            String topActivityPkn;
            if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
                topActivityPkn = null;
            } else {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                topActivityPkn = topActivity == null ? null : topActivity.getPackageName();
            }
            if (topActivityPkn != null && TextUtils.equals(topActivityPkn, DisplayUtils.getAppContext().getPackageName())) {
                appOnforeground = true;
                Log.i("ScreenshotObserverManager", "isAppOnforeground: ---------> true , topActivityPkn = " + topActivityPkn);
            }
            if (appOnforeground) {
                return isProcessInForeground(activityManager);
            }
        }
        Log.i("ScreenshotObserverManager", "isAppOnforeground: ---------> false");
        return false;
    }

    @SuppressLint("LongLogTag")
    private boolean isProcessInForeground(ActivityManager activityManager) {
        // Decided by the first process whose name equals the package name; no match or a null list
        // gives false.
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo != null && TextUtils.equals(processInfo.processName, DisplayUtils.getAppContext().getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i("ScreenshotObserverManager", "isProcessOnforeground: ---------> " + true + " , processInfo.importance = " + processInfo.importance);
                        return true;
                    }
                    Log.i("ScreenshotObserverManager", "isProcessOnforeground: ---------> " + false + " , processInfo.importance = " + processInfo.importance);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * The second check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ScreenshotObserverManager getInstance() {
        if (instance == null) {
            synchronized (ScreenshotObserverManager.class) {
                if (instance == null) {
                    instance = new ScreenshotObserverManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores self changes and re-checks the foreground state before querying the newest image in
     * uri.
     */
    public void onMediaChanged(Uri uri, boolean selfChange) {
        if (!selfChange) {
            boolean appInForeground = isAppInForeground();
            if (appInForeground) {
                queryLatestImage(uri);
            }
        }
    }

    @SuppressLint("LongLogTag")
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        appContext = context;
        instance.setListener(new ScreenshotListener() {
            @Override
            public void onScreenshot(final String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // Accepted paths are shown after a one-second delay through DelayedTask; empty
                // paths are ignored.
                DelayedTask.postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void run() {
                        Log.d("ScreenshotObserverManager===", path);
                        ScreenshotObserverManager.notifyScreenshot(path);
                    }
                }, 1000L);
            }
        });
        instance.registerObservers();
        if (screenSize == null) {
            screenSize = getScreenRealSize();
            if (screenSize != null) {
                Log.d("ScreenshotObserverManager", "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                Log.w("ScreenshotObserverManager", "Get screen real size failed.");
            }
        }
    }

    /**
     * Clears the path history and stamps lastStartTime so only images taken from now on count,
     * then watches both image tables including descendant URIs.
     */
    public void registerObservers() {
        if (appContext != null) {
            ensureMainThread();
            handledPaths.clear();
            lastStartTime = System.currentTimeMillis();
            internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
            appContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
            appContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        }
    }

    /**
     * Each unregister is wrapped so a failure on one observer still nulls it and lets the other be
     * removed; afterwards the start time is 0 and the history is empty.
     */
    public void unregisterObservers() {
        if (appContext != null) {
            ensureMainThread();
            if (internalObserver != null) {
                try {
                    appContext.getContentResolver().unregisterContentObserver(internalObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                internalObserver = null;
            }

            if (externalObserver != null) {
                try {
                    appContext.getContentResolver().unregisterContentObserver(externalObserver);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                externalObserver = null;
            }

            lastStartTime = 0L;
            handledPaths.clear();
        }
    }

    /**
     * Package-level entry that shows the share dialog for a path; init's listener calls it.
     */
    static void notifyScreenshot(String path) {
        showShareDialog(path);
    }

    /**
     * Observer bound to one image table URI, created by registerObservers.
     */
    private class MediaContentObserver extends ContentObserver {
        private Uri contentUri;

        MediaContentObserver(Uri uri, Handler handler) {
            super(handler);
            contentUri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Stops when the app is in the background or the top activity is the login, splash,
            // login code or guide screen; otherwise posts the URI and flag as a ContentUriItem on
            // the default EventBus instead of querying here.
            super.onChange(selfChange);
            if (!ScreenshotObserverManager.this.isAppInForeground()) {
                return;
            }
            if (ScreenshotObserverManager.isTopActivity(DisplayUtils.getAppContext(), HcLoginActivity.class.getName())) {
                return;
            }
            if (ScreenshotObserverManager.isTopActivity(DisplayUtils.getAppContext(), SplashActivity.class.getName())) {
                return;
            }
            if (ScreenshotObserverManager.isTopActivity(DisplayUtils.getAppContext(), HcLoginInputCodeActivity.class.getName())) {
                return;
            }
            if (ScreenshotObserverManager.isTopActivity(DisplayUtils.getAppContext(), GuideActivity.class.getName())) {
                return;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ContentUriItem(contentUri, selfChange));
        }
    }

    /**
     * Receives the file path of each accepted screenshot.
     */
    public interface ScreenshotListener {
        void onScreenshot(String path);
    }

    /**
     * Used by isScreenshotCandidate to exempt some models from the size check.
     */
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Replaces any previous listener; init sets one.
     */
    public void setListener(ScreenshotListener screenshotListener) {
        listener = screenshotListener;
    }
}
