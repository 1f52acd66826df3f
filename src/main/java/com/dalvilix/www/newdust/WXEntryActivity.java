/*
 * Empty subclass; all WeChat OAuth callback behaviour is inherited from AbsWXCallbackActivity.
 */
package com.dalvilix.www.newdust;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
