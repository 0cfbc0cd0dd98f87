/*
 * Declares a screen with no code of its own; all its behaviour comes from BaseActivity.
 */
package cn.obnotra.iov.app.discovery.group;

import cn.obnotra.iov.app.BaseActivity;

public class GroupsInformActivity extends BaseActivity {
}
