/*
 * An activity with no code of its own; BaseActivity supplies everything.
 */
package cn.obnotra.iov.app.webview;

import cn.obnotra.iov.app.BaseActivity;

public class CommonWebViewActivity extends BaseActivity {
}
