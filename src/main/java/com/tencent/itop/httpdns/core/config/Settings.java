/*
 * Package-private holders for the config values, defaulting to "NULL" for openId and user tag and
 * to 1000 ms for the timeout; the key comes from NativeBridge.
 */
package com.tencent.itop.httpdns.core.config;

import com.tencent.itop.httpdns.base.jni.NativeBridge;

final class Settings {
  static String openId = "NULL";
  static int timeoutMs = 1000;
  static String userTag = "NULL";

  static String nativeKey() {
    return NativeBridge.getKey();
  }

  /**
   * The service's host[:port]: the system property httpdns.server when set, else the given default.
   */
  static String server(String defaultServer) {
    return System.getProperty("httpdns.server", defaultServer);
  }
}
