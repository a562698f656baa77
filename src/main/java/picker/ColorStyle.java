/*
 * Holds a mutable set of ARGB colors for picker widgets, each with a getter and a setter that
 * returns this so calls can be chained, for example new
 * ColorStyle().setAccentColor(c).setLineColor(d). It implements Serializable, so an instance with
 * its current colors can be passed where serializable data is needed.
 */
package picker;

import androidx.annotation.ColorInt;

import java.io.Serializable;

/**
 * PickerColor style defines.
 *
 */
public class ColorStyle implements Serializable {
    /**
     * Every default has alpha byte 0xFF, so each starts fully opaque; values are plain ints, so
     * setters accept any int, including transparent ones.
     */
    public int backgroundColor = 0xFFFFFFFF;     // 组件背景
    public int lineColor = 0xFFDDDDDD;         // 布局分割线
    public int textNormalColor = 0xFF666666;   // 正常文本
    public int titleColor = 0xFF333333;       // 标题文本
    public int textColor = 0xFF333333;        // 主要文本
    public int pageColor = 0xFFF4F4F4;        // 页面背景
    public int accentColor = 0xFF0081FF;       // 强调色

    @ColorInt
    public int getPageColor() {
        return pageColor;
    }

    /**
     * Stores the value without validation and returns the same instance.
     */
    public ColorStyle setPageColor(@ColorInt int pageColor) {
        this.pageColor = pageColor;
        return this;
    }

    @ColorInt
    public int getTitleColor() {
        return titleColor;
    }

    public ColorStyle setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ColorStyle setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @ColorInt
    public int getAccentColor() {
        return accentColor;
    }

    public ColorStyle setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    /**
     * Returns textColor, the field written by setTextColor; there is no setTextColorPrimary.
     */
    @ColorInt
    public int getTextColorPrimary() {
        return textColor;
    }

    public ColorStyle setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    @ColorInt
    public int getTextNormalColor() {
        return textNormalColor;
    }

    public ColorStyle setTextNormalColor(@ColorInt int textNormalColor) {
        this.textNormalColor = textNormalColor;
        return this;
    }

    @ColorInt
    public int getLineColor() {
        return lineColor;
    }

    public ColorStyle setLineColor(@ColorInt int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

}
