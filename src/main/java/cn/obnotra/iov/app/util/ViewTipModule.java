/*
 * Switches a content view between loading, shown, failed and empty by toggling visibility on that
 * view and on a tip layout that the constructor inflates and appends to the given container. The
 * constructor also picks the first state. After that the module never changes state on its own: a
 * retry tap shows loading (when isClickShowProcess allows) and asks the Callback for the data, and
 * the caller must then call showSuccessState, a failure state or changeToEmpty.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

/**
 * The states of a screen's content: loading, shown, failed (with a retry) or empty. It lays its
 * tip over the content in the content's container; retry asks the callback for the data again.
 */
public class ViewTipModule {
    /**
     * Called on every retry tap; the implementation should start the load and later move the
     * module out of the loading state.
     */
    public interface Callback {
        void getData();
    }

    /** Whether retry shows the loading state while the data comes. */
    public boolean isClickShowProcess = true;

    private final View mContent;
    private final View mTip;
    private final View mLoading;
    private final ImageView mImage;
    private final TextView mText;
    private final View mRetry;

    public ViewTipModule(Activity activity, ViewGroup container, View content, Callback callback) {
        this(activity, container, content, true, callback);
    }

    /** loading: whether it starts in the loading state, otherwise with the content shown. */
    public ViewTipModule(Activity activity, ViewGroup container, View content, boolean loading, final Callback callback) {
        mContent = content;
        mTip = LayoutInflater.from(activity).inflate(R.layout.view_tip, container, false);
        // The tip is inflated against the container for its layout params but not attached, then
        // added here as the container's last child, so in a stacking container it draws over the
        // content.
        container.addView(mTip);
        mLoading = mTip.findViewById(R.id.tip_loading);
        mImage = (ImageView) mTip.findViewById(R.id.tip_image);
        mText = (TextView) mTip.findViewById(R.id.tip_text);
        mRetry = mTip.findViewById(R.id.tip_retry);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so changing it after construction affects the next
                // retry.
                if (isClickShowProcess) {
                    showLoadingState();
                }
                callback.getData();
            }
        });
        // Both state methods touch the tip's children, so the lookups above must come first.
        if (loading) {
            showLoadingState();
        } else {
            showSuccessState();
        }
    }

    public void showLoadingState() {
        // The failure image, text and retry are hidden as well, so loading after a failure shows
        // only the spinner.
        ViewUtils.gone(mContent, mImage, mText, mRetry);
        ViewUtils.visible(mTip, mLoading);
    }

    public void showSuccessState() {
        // Only the tip itself is hidden and its children keep their visibility; the next failure
        // or empty state sets each child again.
        ViewUtils.gone(mTip);
        ViewUtils.visible(mContent);
    }

    /** A failed load; code tells which failure. */
    public void showFailState(String code) {
        // The code is passed as the format argument of the load_fail_code string, and this state
        // offers retry.
        show(R.drawable.tip_load_fail, mText.getContext().getString(R.string.load_fail_code, code), true);
    }

    public void changeToEmpty() {
        // Unlike the failure states, the empty state hides the retry button.
        show(R.drawable.tip_no_data_cry, mText.getContext().getString(R.string.no_data), false);
    }

    public void loadFailedWithButton(@DrawableRes int image, @StringRes int text) {
        show(image, mText.getContext().getString(text), true);
    }

    /**
     * Shared by the failure and empty states: it sets the image and text, hides the content and
     * spinner, and shows or hides retry according to the flag.
     */
    private void show(@DrawableRes int image, String text, boolean retry) {
        mImage.setImageResource(image);
        mText.setText(text);
        ViewUtils.gone(mContent, mLoading);
        ViewUtils.visible(mTip, mImage, mText);
        if (retry) {
            ViewUtils.visible(mRetry);
        } else {
            ViewUtils.gone(mRetry);
        }
    }
}
