/*
 * Holds the pixel margins that a display cutout takes from each screen edge, plus a flag that
 * tells notch screens from plain ones. NotchUtils fills it through the setters and reads it back
 * through the getters to build its top/left/bottom/right string.
 */
package com.calbetor.lib.base;

/*
 * 屏幕显示边距（刘海区域）数据类
 */

public class DisplayMarginSize {

    public int top = 0;//顶部高度
    public int left = 0;//左边距
    public int bottom = 0;//底部高度
    public int right = 0;//右边距

    /**
     * Defaults to 1, so a new instance reads as a plain screen until a detector calls
     * setNotchStatus(0).
     */
    public int notchStatus = 1;//手机是否刘海屏 0 刘海屏  1 普通屏

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public String toString() {
        return "DisplayMarginSize{" +
                "top=" + top +
                ", left=" + left +
                ", bootom=" + bottom +
                ", right=" + right +
                ", notchStatus=" + notchStatus +
                '}';
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setNotchStatus(int notchStatus) {
        this.notchStatus = notchStatus;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
