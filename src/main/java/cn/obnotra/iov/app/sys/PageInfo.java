/*
 * Travels between screens as a Serializable intent extra through IntentExtra.setPageInfo and
 * getPageInfo, so every field, the ColorStatus enum included, must stay serializable. status
 * starts as NONE, so a page that sets no colour maps to header_bg.
 */
package cn.obnotra.iov.app.sys;

import android.support.annotation.ColorRes;

import cn.cstonline.kartor3.R;

import java.io.Serializable;

/**
 * What a page tells the pages it opens: its title, whether that title is static (1) or dynamic
 * (0), and the colour of its header.
 */
public class PageInfo implements Serializable {
    public enum ColorStatus {
        NONE(R.color.header_bg),
        DRIVE_MODE_BLACK(R.color.black);

        private final int mColor;

        ColorStatus(@ColorRes int color) {
            mColor = color;
        }

        @ColorRes
        public int getColor() {
            return mColor;
        }
    }

    private int staticTitle;
    private String title;
    private ColorStatus status = ColorStatus.NONE;

    public int getStaticTitle() {
        return staticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        this.staticTitle = staticTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ColorStatus getStatus() {
        return status;
    }

    public void setStatus(ColorStatus status) {
        this.status = status;
    }
}
