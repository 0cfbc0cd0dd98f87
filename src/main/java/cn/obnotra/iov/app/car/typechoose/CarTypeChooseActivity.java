/*
 * A screen class with no members; it relies wholly on BaseActivity.
 */
package cn.obnotra.iov.app.car.typechoose;

import cn.obnotra.iov.app.BaseActivity;

public class CarTypeChooseActivity extends BaseActivity {
}
