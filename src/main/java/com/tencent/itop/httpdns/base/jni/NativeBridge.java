/*
 * Declares two native calls; System.loadLibrary runs once, on first use of the class, and throws
 * if libhttpdns cannot be found.
 */
package com.tencent.itop.httpdns.base.jni;

/**
 * JNI bridge to the native library libhttpdns.
 */
public final class NativeBridge {

    static {
        System.loadLibrary("httpdns");
    }

    /**
     * The device's IP stack: 1 IPv4 only, 2 IPv6 only, 3 both, anything else disabled.
     */
    public static native int getDnsMode();

    public static native String getKey();
}
