/*
 * Empty subclass of the push library's JCommonService; all its behavior is inherited.
 */
package com.example.medicineclient.server;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
