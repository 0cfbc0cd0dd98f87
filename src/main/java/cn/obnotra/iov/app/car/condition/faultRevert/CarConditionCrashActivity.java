/*
 * Declares a screen that adds nothing to BaseActivity; all behaviour is inherited.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import cn.obnotra.iov.app.BaseActivity;

public class CarConditionCrashActivity extends BaseActivity {
}
