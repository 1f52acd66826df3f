/*
 * Empty subclass; all WeChat payment callback behaviour is inherited from
 * AbsWXPayCallbackActivity.
 */
package com.dalvilix.www.newdust;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
