/*
 * Checked exception that carries only a message string.
 */
package com.tencent.itop.httpdns.base;

public class DnsException extends Exception {

    public DnsException(String message) {
        super(message);
    }
}
