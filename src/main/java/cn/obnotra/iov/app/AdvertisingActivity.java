package cn.obnotra.iov.app;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.kartor3.R;

public class AdvertisingActivity extends BaseActivity implements WebViewController.WebViewCallback {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.header_left_title)
    TextView headerLeft;

    private WebViewController mWebViewController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        bindHeaderView();
        // Injection has to follow setContentView, or the annotated views are not found and the
        // fields used below stay null.
        ButterKnife.inject(this);
        headerLeft.setText(R.string.back);
        setLeftSubTitle(getString(R.string.close));
        String url = IntentExtra.getWebViewUrl(getIntent());
        mWebViewController = new WebViewController(this, mMainLayout, mWebView, mWebView, mProgressBar, url, this);
        mWebViewController.loadStartPage();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web page history. The activity closes only when there is no
        // earlier page.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @OnClick(R.id.header_left_title)
    void headLeftClick() {
        // The header back title behaves the same as the system back key.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloseClick() {
        // The close action finishes at once, whatever the web history holds.
        finish();
    }


    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the controller after the base handling, whatever its request
        // code.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }
}
