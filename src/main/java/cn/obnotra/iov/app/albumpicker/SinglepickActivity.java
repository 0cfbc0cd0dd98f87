/*
 * An activity with no code of its own beyond what BaseActivity gives.
 */
package cn.obnotra.iov.app.albumpicker;

import cn.obnotra.iov.app.BaseActivity;

public class SinglepickActivity extends BaseActivity {
}
