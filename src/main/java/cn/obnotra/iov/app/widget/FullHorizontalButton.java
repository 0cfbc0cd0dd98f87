/*
 * A TextView that fixes part of its own look. After the XML attributes are applied, the
 * constructor centres the text vertically and puts the gray arrow at the end, which replaces any
 * gravity or compound drawables set in XML.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

/**
 * A settings row across the screen: its text, and an arrow at the end for the screen it opens.
 */
public class FullHorizontalButton extends TextView {

    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_gray_arrow, 0);
    }
}
