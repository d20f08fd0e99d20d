/*
 * Maps the dns mode reported by the native bridge onto four mode constants, and checks whether an
 * int lies in their range. getMode folds any native value outside 1..3 into MODE_DISABLED, so
 * callers such as the result picker only see one of the four constants.
 */
package com.tencent.itop.httpdns.base;

import com.tencent.itop.httpdns.base.jni.NativeBridge;

public final class DnsModeUtils {

    public static final int MODE_DISABLED = 0;
    public static final int MODE_IPV4_ONLY = 1;
    public static final int MODE_IPV6_ONLY = 2;
    public static final int MODE_IPV4_IPV6 = 3;

    public static int getMode() {
        switch(NativeBridge.getDnsMode()) {
            case DnsModeUtils.MODE_IPV4_ONLY:
                return DnsModeUtils.MODE_IPV4_ONLY;
            case DnsModeUtils.MODE_IPV6_ONLY:
                return DnsModeUtils.MODE_IPV6_ONLY;
            case DnsModeUtils.MODE_IPV4_IPV6:
                return DnsModeUtils.MODE_IPV4_IPV6;
            default:
                return DnsModeUtils.MODE_DISABLED;
        }
    }

    /**
     * True for 0..3 inclusive; DnsSelection keeps its default type when given anything else.
     */
    public static boolean isValidMode(int mode) {
        return mode >= DnsModeUtils.MODE_DISABLED && mode <= DnsModeUtils.MODE_IPV4_IPV6;
    }

}
