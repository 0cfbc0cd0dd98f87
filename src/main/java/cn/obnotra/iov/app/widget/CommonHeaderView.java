/*
 * Inflates the shared header layout into itself and keeps its six views, so a screen changes the
 * header only through these setters. Each setter that sets text or an image also makes that view
 * visible, so no separate show call is needed; only the right title and right icon have hide
 * calls. The left title comes either from the previous page's PageInfo or from plain text.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

/**
 * The screens' header: a left title (back, with the previous page's title) and sub-title, the
 * centre title, and a right title with two icons.
 */
public class CommonHeaderView extends FrameLayout {
    private final TextView mLeftTitle;
    private final TextView mLeftSubTitle;
    private final TextView mCenterTitle;
    private final TextView mRightTitle;
    private final ImageView mRightIcon;
    private final ImageView mRightSubIcon;

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views go under this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.header_layout, this, true);
        mLeftTitle = (TextView) findViewById(R.id.header_left_title);
        mLeftSubTitle = (TextView) findViewById(R.id.header_left_sub_title);
        mCenterTitle = (TextView) findViewById(R.id.header_center_title);
        mRightTitle = (TextView) findViewById(R.id.header_right_title);
        mRightIcon = (ImageView) findViewById(R.id.right_btn);
        mRightSubIcon = (ImageView) findViewById(R.id.right_sub_btn);
    }

    public String getHeaderTitle() {
        return mCenterTitle.getText().toString();
    }

    public void setHeaderTitle(String title) {
        mCenterTitle.setText(title);
    }

    /**
     * The previous page's title when it is static (at most 5 characters, longer ones cut with
     * "..."), otherwise "back".
     */
    public void setHeaderLeftTitle(PageInfo previous) {
        // No previous page, or a previous page whose static-title value is 0, gives null and so
        // the back text.
        String title = previous == null || previous.getStaticTitle() == 0 ? null : previous.getTitle();
        if (title == null) {
            mLeftTitle.setText(R.string.back);
        } else {
            // The title is cut after five characters, so ABCDEFG shows as ABCDE..., while a title
            // of five characters or fewer shows whole.
            mLeftTitle.setText(title.length() > 5 ? title.substring(0, 5) + "..." : title);
        }
        ViewUtils.visible(mLeftTitle);
    }

    public void setHeaderLeftTitle(String title) {
        mLeftTitle.setText(title);
        ViewUtils.visible(mLeftTitle);
    }

    public void setHeaderLeftSubTitle(String subTitle) {
        mLeftSubTitle.setText(subTitle);
        ViewUtils.visible(mLeftSubTitle);
    }

    public void setHeaderLeftIcon(@DrawableRes int icon) {
        // The icon goes at the start of the left title's text, and passing 0 removes it.
        mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void setHeaderRightTitle(String title) {
        mRightTitle.setText(title);
        ViewUtils.visible(mRightTitle);
    }

    public void hiddenHeaderRightTitle() {
        ViewUtils.gone(mRightTitle);
    }

    public void setHeaderRightIcon(@DrawableRes int icon) {
        mRightIcon.setImageResource(icon);
        ViewUtils.visible(mRightIcon);
    }

    public void hiddenHeaderRightIcon() {
        ViewUtils.gone(mRightIcon);
    }

    public void setHeaderRightSubIcon(@DrawableRes int icon) {
        mRightSubIcon.setImageResource(icon);
        ViewUtils.visible(mRightSubIcon);
    }

    /** The right title with the icon before its text. */
    public void setHeaderRightTextAndIcon(String text, @DrawableRes int icon) {
        // The drawable is set first; setHeaderRightTitle then sets the text and makes the view
        // visible.
        mRightTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        setHeaderRightTitle(text);
    }
}
