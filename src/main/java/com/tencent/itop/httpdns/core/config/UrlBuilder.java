/*
 * Formats the HTTP DNS query URL for a domain against the configured server; an empty domain or id
 * yields an empty string.
 */
package com.tencent.itop.httpdns.core.config;

import android.text.TextUtils;

import java.util.Locale;

final class UrlBuilder {
  static String buildUrl(String domain, String id) {
      
    if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(id)) {
      return ""; 
    }
    
    return String.format(Locale.US,
            "http://%s/d?dn=%s&clientip=%s&ttl=%s&id=%s",
            Settings.server("203.0.113.10"), domain, "1", "1", id);
  }
}
