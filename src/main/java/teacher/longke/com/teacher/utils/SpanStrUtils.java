package teacher.longke.com.teacher.utils;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * 字符串片段，前景，背景，尺寸，风格(粗体|斜体)，删除线，下划线
 *
 */
public class SpanStrUtils {

	/**
	 * 更改字体颜色
	 * <p>
	 * 改变字体颜色
	 *
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEndIndex
     *            结束字符索引
     * @param foregroundColor
     *            字体颜色
     * @param flag
     *            标志Spanned
     * @return 返回改变颜色的字符串
	 */
    public static SpannableString colorSpan(String s, int substrStartIndex, int substrEndIndex, int foregroundColor, int flag) {
		// Each helper wraps s in a new SpannableString carrying one span, so styles are not
		// combined by chaining these calls; applying a second style needs setSpan on the returned
		// object.
		SpannableString spanStr = new SpannableString(s);
		ForegroundColorSpan span = new ForegroundColorSpan(foregroundColor);
		// The range is half-open, start inclusive and end exclusive: for "hello", 1 and 3 color
		// "el". Indices outside 0..length or start after end make setSpan throw. flag is a Spanned
		// SPAN_* constant deciding whether text inserted at the edges takes the style.
		spanStr.setSpan(span, substrStartIndex, substrEndIndex, flag);
		return spanStr;
	}

	/**
	 * 更改字符串背景
	 * <p>
	 * 字符串用背景色标亮<br/>
	 * 
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEndIndex
     *            结束字符索引
	 * @param foregroundColor
	 *            背景颜色
	 * @param flag
	 *            标志Spanned
     * @return 返回背景颜色的字符串
	 */
    public static SpannableString backgroundSpan(String s, int substrStartIndex, int substrEndIndex, int foregroundColor, int flag) {
		SpannableString spanStr = new SpannableString(s);
		BackgroundColorSpan span = new BackgroundColorSpan(foregroundColor);
		spanStr.setSpan(span, substrStartIndex, substrEndIndex, flag);
		return spanStr;
	}

	/**
	 * 更改字体大小
	 * 
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEndIndex
     *            结束字符索引
     * @param size
     *            字体大小
	 * @param flag
	 *            标志Spanned
     * @return 返回标注字符串 大小
	 */
    public static SpannableString sizeSpan(String s, int substrStartIndex, int substrEndIndex, int size, int flag) {
        SpannableString spanStr = new SpannableString(s);
        // The size is taken in pixels, because this constructor has no dip argument.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
		spanStr.setSpan(ass, substrStartIndex, substrEndIndex, flag);
		return spanStr;
	}

	/**
	 * 改变字体风格，BOLD(粗体)、ITALIC(斜体)等
	 *
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEnd
     *            结束字符索引
	 * @param fontStyle
	 *            字体风格
	 * @param flag
	 *            标志Spanned
     * @return 返回指定字体风格的字符串
	 */
    public static SpannableString styleSpan(String s, int substrStartIndex, int substrEnd, int fontStyle, int flag) {
		SpannableString spanStr = new SpannableString(s);
		// fontStyle is a Typeface style such as Typeface.BOLD or Typeface.ITALIC.
		StyleSpan span = new StyleSpan(fontStyle);
		spanStr.setSpan(span, substrStartIndex, substrEnd, flag);
		return spanStr;
	}

	/**
	 * 删除线
	 *
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEndIndex
     *            结束字符索引
     * @param flag
     *            标志Spanned
     * @return 返回带有删除线的字符串
	 */
    public static SpannableString strikeSpan(String s, int substrStartIndex, int substrEndIndex, int flag) {
		SpannableString spanStr = new SpannableString(s);
		StrikethroughSpan span = new StrikethroughSpan();
		spanStr.setSpan(span, substrStartIndex, substrEndIndex, flag);
		return spanStr;
	}

	/**
	 * 下划线
	 *
     * @param s
     *            要处理的字符串
     * @param substrStartIndex
     *            开始字符索引
     * @param substrEndIndex
     *            结束字符索引
     * @param flag
     *            标志Spanned
     * @return 返回带有下划线的字符串
	 */
    public static SpannableString underLineSpan(String s, int substrStartIndex, int substrEndIndex, int flag) {
        SpannableString spanStr = new SpannableString(s);
        UnderlineSpan span = new UnderlineSpan();
		spanStr.setSpan(span, substrStartIndex, substrEndIndex, flag);
		return spanStr;
	}

}
