package app.ids;

import com.zenvivo.tellus.R;

/**
 * 代码中直接引用的颜色资源 id。
 */
public final class ColorIds {

    public static final int status_color = R.color.status_color;

    public static final int zues_white_pressed = R.color.zues_white_pressed;

    /**
     * Holds only constants; never instantiated.
     */
    private ColorIds() {
    }
}
