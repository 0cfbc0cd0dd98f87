package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.BaseActivity;

public class PublicForServiceActivity extends BaseActivity {
}
