/*
 * Shrinks bitmaps. compressWithSize encodes a bitmap, decodes it back and reports the encoded byte
 * count. compressToMaxSize uses it and then steps JPEG quality down until the encoding fits a byte
 * limit. scaleToWidth reduces width while keeping the aspect ratio.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * 压缩图片返回大小
     *
     * @param srcImg 待压缩图片
     * @param format 压缩类型
     * @param quality 压缩质量, maximum 100
     * @return 压缩结果；压缩失败返回 null
     */
    public static CompressResult compressWithSize(@NonNull Bitmap srcImg, Bitmap.CompressFormat format, int quality) {
        if (srcImg == null) { return null; }
        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            srcImg.compress(format, quality, os);
            byte[] array = os.toByteArray();
            CompressResult result = new CompressResult();
            result.size = array.length;
            result.bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(array));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按JPEG质量逐步压缩，直到不超过 maxSize 或质量降到 50
     * @param src 待压缩图片
     * @param startQuality 最开始的质量值
     * @param maxSize 最多可占字节数
     * @return 压缩结果
     */
    public static Bitmap compressToMaxSize(@NonNull Bitmap src, int startQuality, long maxSize) {
        // This first check uses the in-memory pixel byte count, not an encoded size, so a bitmap
        // already within maxSize in memory is returned without encoding.
        if (src.getByteCount() <= maxSize) {
            return src;
        }
        CompressResult result = compressWithSize(src, Bitmap.CompressFormat.JPEG, startQuality);
        if (result == null) { return src; }
        int targetSize = result.size;
        if (targetSize > maxSize) {
            int quality = startQuality;
            Bitmap previousResult = result.bitmap;
            ByteArrayOutputStream os = null;
            boolean loop = false;
            while (targetSize > maxSize) {
                // Steps down 20 when the encoded size is at least 20 times maxSize
                // (size*0.1/maxSize >= 2), otherwise 10. Example: start 90, size 500 KB, limit 20
                // KB gives 500*0.1/20 = 2.5, so the next quality is 70.
                if (targetSize * 0.1f / (maxSize) >= 2) {
                    quality = quality - 20;
                } else {
                    quality = quality - 10;
                }
                // Quality stops at 50, and that encoding is returned even if it is still larger
                // than maxSize.
                if (quality <= 50) {
                    quality = 50;
                    loop = true;
                }
                if (os != null) {
                    os.reset();
                } else {
                    os = new ByteArrayOutputStream();
                }
                // Every attempt re-encodes the first decoded bitmap, not the previous attempt, so
                // JPEG loss doesn't build up across steps.
                previousResult.compress(Bitmap.CompressFormat.JPEG, quality, os);
                byte[] array = os.toByteArray();
                targetSize = array.length;
                if (loop || targetSize <= maxSize) {
                    Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(array));
                    // Only the intermediate decoded bitmap is recycled, never the src passed in.
                    if (newBitmap != previousResult) {
                        previousResult.recycle();
                    }
                    return newBitmap;
                }
            }
            return previousResult;
        } else {
            return result.bitmap;
        }
    }

    public static Bitmap scaleToWidth(@NonNull Bitmap src, int maxWidth, boolean filter) {
        if (src.getWidth() <= maxWidth) {
            return src;
        }
        // Height keeps the aspect ratio, rounded to nearest: 1000x750 scaled to width 400 gives
        // 300.0, so 300; 1000x751 gives 300.4, also 300.
        double scaledHeight = maxWidth * 1.0 * src.getHeight() / src.getWidth();
        int maxHeight = (int)(scaledHeight + 0.5);
        return Bitmap.createScaledBitmap(src, maxWidth, maxHeight, filter);
    }

    /**
     * Pairs the encoded byte count with the bitmap decoded from those same bytes.
     */
    static class CompressResult {
        int size;
        Bitmap bitmap;
    }

}
