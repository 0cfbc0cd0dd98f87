/*
 * Declares an activity whose behaviour all comes from BaseActivity.
 */
package cn.obnotra.iov.app.albumpicker;

import cn.obnotra.iov.app.BaseActivity;

public class PictureChooseActivity extends BaseActivity {
}
