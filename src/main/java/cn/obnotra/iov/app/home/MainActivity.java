/*
 * Shows the home layout with the app's name as the header title, then calls BaseActivity's
 * setPageInfoStatic.
 */
package cn.obnotra.iov.app.home;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.kartor3.R;

/**
 * The home screen: the app's name in its header.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setHeaderTitle(R.string.app_name);
        setPageInfoStatic();
    }
}
