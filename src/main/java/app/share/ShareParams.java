/*
 * Plain holder; contentType stores a ShareContentType ordinal and scene a channel-specific
 * constant.
 */
package app.share;

import android.graphics.Bitmap;

public class ShareParams {
    public String title;
    public String url;
    public String description;
    public Bitmap bitmap;
    public int contentType;
    public int scene;
}
