/*
 * Wires a WebView owned by a screen into that screen's other views; the constructor installs one
 * WebViewClient and one WebChromeClient. The screen then calls loadStartPage, passes back presses
 * to goBack and passes its activity results to onActivityResult. Progress, title and page-start
 * events go out through WebViewCallback. Full-screen video swaps the content view for the page's
 * view inside mainLayout, and a file choice starts an activity that is answered when its result
 * returns.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Runs a screen's web view: loads the start page, shows the loading progress, tells the screen
 * the page's title, steps back through the history, plays a page's video full screen in the main
 * layout (hiding the content view) and hands a page the file it asked to choose.
 */
public class WebViewController {
    public interface WebViewCallback {
        void onTitleUpdate(String title);

        void onPageStarted(String url);
    }

    /**
     * This request code belongs to this controller, and the screen must not use it for its own
     * requests, or their results would reach the page.
     */
    private static final int REQUEST_CHOOSE_FILE = 0x7701;

    private final Activity mActivity;
    private final ViewGroup mMainLayout;
    private final View mContentView;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final String mUrl;
    private final WebViewCallback mCallback;
    /**
     * This is set only while a page shows full-screen video, and onHideCustomView removes it
     * again.
     */
    private View mCustomView;
    /**
     * Holds the pending file-choice answer between onShowFileChooser and onActivityResult; it is
     * null when no choice is open.
     */
    private ValueCallback<Uri[]> mFileCallback;

    public WebViewController(Activity activity, ViewGroup mainLayout, View contentView, WebView webView,
                             ProgressBar progressBar, String url, WebViewCallback callback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mContentView = contentView;
        mWebView = webView;
        mProgressBar = progressBar;
        mUrl = url;
        mCallback = callback;
        // Scripts and DOM storage are switched on for every page this view loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ViewUtils.visible(mProgressBar);
                mCallback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.gone(mProgressBar);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCallback.onTitleUpdate(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mCustomView = view;
                ViewUtils.gone(mContentView);
                // The page's view is added at full size in mainLayout while the content view is
                // gone, so the video fills the area mainLayout covers.
                mMainLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                mMainLayout.removeView(mCustomView);
                mCustomView = null;
                ViewUtils.visible(mContentView);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams params) {
                // A choice that is still open is answered with null, so the earlier request ends
                // as cancelled before the new one replaces it.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                mActivity.startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE);
                // Returning true tells WebView that the app shows the chooser and will answer
                // filePathCallback itself.
                return true;
            }
        });
    }

    public void loadStartPage() {
        mWebView.loadUrl(mUrl);
    }

    /** Steps back one page; false when there is no earlier page. */
    public boolean goBack() {
        // Only history inside this WebView counts, so back on the start page returns false.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && mFileCallback != null) {
            // parseResult gives null when the choice was cancelled. The callback is cleared after
            // one answer, so a later result with the same code is ignored.
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileCallback = null;
        }
    }
}
