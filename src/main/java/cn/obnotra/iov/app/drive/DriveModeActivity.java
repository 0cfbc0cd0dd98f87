/*
 * Declares a screen with no code of its own; all its behaviour comes from BaseActivity.
 */
package cn.obnotra.iov.app.drive;

import cn.obnotra.iov.app.BaseActivity;

public class DriveModeActivity extends BaseActivity {
}
