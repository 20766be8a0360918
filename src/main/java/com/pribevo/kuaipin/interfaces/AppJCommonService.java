/*
 * Subclass of the JPush common service that adds no behaviour.
 */
package com.pribevo.kuaipin.interfaces;

import cn.jpush.android.service.JCommonService;

public class AppJCommonService extends JCommonService {
}
