/*
 * A screen class with no members; it relies wholly on BaseActivity.
 */
package cn.obnotra.iov.app.chat.ui;

import cn.obnotra.iov.app.BaseActivity;

public class ViewChatPhotosActivity extends BaseActivity {
}
