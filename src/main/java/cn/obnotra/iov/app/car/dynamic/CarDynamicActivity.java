/*
 * A screen class with no members; it relies wholly on BaseActivity.
 */
package cn.obnotra.iov.app.car.dynamic;

import cn.obnotra.iov.app.BaseActivity;

public class CarDynamicActivity extends BaseActivity {
}
