package app.res;

import com.zenvivo.tellus.R;

/**
 * 自定义 View 读取的 styleable 属性（res/values/attrs.xml）。
 */
public final class ResStyleables {

    /**
     * Each array is the attribute set passed to obtainStyledAttributes; the int constants are
     * indexes into the HCTextView array, not attribute ids.
     */
    public static final int[] HCTextView = R.styleable.HCTextView;
    public static final int HCTextView_fontType = R.styleable.HCTextView_fontType;
    public static final int HCTextView_text_size_scale = R.styleable.HCTextView_text_size_scale;

    public static final int[] GradientTextView = R.styleable.GradientTextView;

    public static final int[] TextIconView = R.styleable.TextIconView;

    private ResStyleables() {
    }
}
