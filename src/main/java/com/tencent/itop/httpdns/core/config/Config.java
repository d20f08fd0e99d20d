/*
 * Static facade over Settings. Setters ignore empty strings and non-positive timeouts, and trim
 * text, so the Settings defaults stay until a usable value arrives. queryUrl builds the lookup URL
 * with id "1".
 */
package com.tencent.itop.httpdns.core.config;

import android.text.TextUtils;

public final class Config {
  public static void setOpenId(String openId) { 
    if (!TextUtils.isEmpty(openId)) Settings.openId = openId.trim();
  }

  public static String getOpenId() {
    return Settings.openId; 
  }

  public static String getNativeKey() { 
    return Settings.nativeKey(); 
  }

  public static void setTimeoutMs(int ms) { 
    if (0 < ms) Settings.timeoutMs = ms; 
  }
  
  public static int getTimeoutMs() {
    return Settings.timeoutMs;
  }
  
  public static void setUserTag(String userTag) { 
    if (!TextUtils.isEmpty(userTag)) Settings.userTag = userTag.trim();
  }
  
  public static String getUserTag() {
    return Settings.userTag;
  }
  
  public static String queryUrl(String domain) { 
    return UrlBuilder.buildUrl(domain, "1"); 
  }
}
