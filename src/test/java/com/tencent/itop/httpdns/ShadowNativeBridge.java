/*
 * Robolectric shadow that replaces NativeBridge's static block and native methods with a fixed key
 * and a mode that tests set directly.
 */
package com.tencent.itop.httpdns;

import com.tencent.itop.httpdns.base.DnsModeUtils;
import com.tencent.itop.httpdns.base.jni.NativeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fixes the IP stack that NativeBridge reports, so that a test runs one picker branch whatever this
 * machine has.
 */
@Implements(NativeBridge.class)
public class ShadowNativeBridge {

    static final String KEY = "testkey1";
    /**
     * Static and never reset here, so each test that depends on it sets it first, as
     * LookupTest.setUp does.
     */
    static int mode = DnsModeUtils.MODE_IPV4_ONLY;

    /** The native library stays loaded in the other sandbox's class loader only. */
    @Implementation
    public static void __staticInitializer__() {
    }

    @Implementation
    protected static int getDnsMode() {
        return mode;
    }

    @Implementation
    protected static String getKey() {
        return KEY;
    }
}
