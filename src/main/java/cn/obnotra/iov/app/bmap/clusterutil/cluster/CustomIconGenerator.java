/*
 * Renders cluster count icons from one inflated layout: the constructor inflates it once and finds
 * its number view, and each makeIcon call sets the text, measures and lays out the container, and
 * returns its drawing cache as a bitmap.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.clusterutil.ui.IGenerator;
import cn.cstonline.kartor3.R;

/**
 * 自定义聚合图标样式，显示聚合的照片数量
 */
public class CustomIconGenerator implements IGenerator {
    private final Context mContext;
    private TextView number;
    private String photoNumber = "";
    private ViewGroup mContainer;

    public CustomIconGenerator(Context context) {
        this.mContext = context;
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.cluster_multiplex_photo_marker, null);
        number = (TextView) mContainer.findViewById(R.id.cluster_number);
    }

    @Override
    public void setContentView(View contentView) {
    }

    @Override
    public void setTextAppearance(int resid) {
    }

    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    public Bitmap makeIcon(String text) {
        number.setVisibility(View.VISIBLE);
        photoNumber = text;
        return makeIcon();
    }

    /**
     * Redraws with the last text given, which starts as an empty string.
     */
    public Bitmap makeIcon() {
        number.setText(photoNumber);

        // UNSPECIFIED in both directions lets the layout take its natural size for the current
        // text.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mContainer.layout(0, 0, mContainer.getMeasuredWidth(), mContainer.getMeasuredHeight());

        // The old cache is dropped before rebuilding so the bitmap shows the new text; the
        // returned bitmap belongs to the shared view, so a later call replaces it.
        mContainer.destroyDrawingCache();
        mContainer.buildDrawingCache();
        return mContainer.getDrawingCache();
    }
}
