/*
 * An activity that adds nothing to what BaseActivity already provides.
 */
package cn.obnotra.iov.app.user.favorites;

import cn.obnotra.iov.app.BaseActivity;

public class FavoriteActivity extends BaseActivity {
}
