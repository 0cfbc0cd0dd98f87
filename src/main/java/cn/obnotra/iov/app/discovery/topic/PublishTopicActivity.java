/*
 * Declares a screen with no code of its own; all its behaviour comes from BaseActivity.
 */
package cn.obnotra.iov.app.discovery.topic;

import cn.obnotra.iov.app.BaseActivity;

public class PublishTopicActivity extends BaseActivity {
}
