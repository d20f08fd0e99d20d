/*
 * Checks address syntax with regular expressions plus range and group-count rules, without any
 * network lookup.
 */
package com.tencent.itop.httpdns.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final Pattern IPV6_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");

    /**
     * A dotted quad with each part in 0..255.
     */
    public static boolean isIpv4(String ip) {
        if (null == ip) {
            return false;
        }
        final Matcher matcher = IPV4.matcher(ip);
        if (!matcher.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(matcher.group(i)) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * Eight hex groups, or fewer with one "::" standing for the missing ones.
     */
    public static boolean isIpv6(String ip) {
        if (null == ip || ip.indexOf(':') < 0) {
            return false;
        }
        // The -1 limit keeps empty halves: "fe80::" gives ["fe80", ""], "::" gives two empty
        // halves, and "1::2::3" gives three halves, which is rejected.
        final String[] halves = ip.split("::", -1);
        if (halves.length > 2) {
            return false;
        }
        int groups = 0;
        for (String half : halves) {
            if (half.isEmpty()) {
                continue;
            }
            // An empty group from a stray colon, as in "1:", fails the pattern.
            for (String group : half.split(":", -1)) {
                if (!IPV6_GROUP.matcher(group).matches()) {
                    return false;
                }
                groups++;
            }
        }
        // With "::" at least one group must be implied, so "1:2:3:4:5:6:7::8", with eight written
        // groups, fails.
        return 2 == halves.length ? groups < 8 : 8 == groups;
    }
}
