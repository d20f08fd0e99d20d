/*
 * Callback that receives each line DnsLog prints, with its priority and tag.
 */
package com.tencent.itop.httpdns.base.log;

/**
 * Receives every log line that DnsLog lets through; added by the caller with Resolver.addLogNode.
 */
public interface ILogNode {

    void println(int priority, String tag, String msg);
}
