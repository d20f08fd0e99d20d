/*
 * Public singleton entry point that logs each call and forwards it to the static HttpDns
 * functions. Its only own logic is turning the two-element address array from HttpDns into one
 * semicolon-joined string. Callers must call init or initWithTDM before getAddrByName; until then
 * no context is stored and lookups return "0;0".
 */
package com.tencent.itop.httpdns;

import android.content.Context;

import com.tencent.itop.httpdns.core.HttpDns;
import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.base.log.ILogNode;

public class Resolver {
    
    //单例相关构造函数
    private volatile static Resolver  sInstance = null;
    
    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes only one thread construct it.
     */
    public static Resolver getInstance() {
        if (null == sInstance) {
            synchronized (Resolver.class) {
                if (null == sInstance) {
                    sInstance = new Resolver();
                }
            }
        }
        
        return sInstance;
    }
    
    private Resolver() {
        
    }
    
    /**
     * 初始化函数
     * init
     * 
     * @param openId openId资源
     * @param timeoutMs 超时,单位ms
     * @param debug 为true时开启调试日志
     */
    public void init(Context context, String openId, int timeoutMs, boolean debug) {
        DnsLog.log("Resolver.init(%s, %d, %b) called.", openId, timeoutMs, debug);
        HttpDns.init(context, openId, debug, timeoutMs);
    }

    public void initWithTDM(Context context, String openId, int timeoutMs,
            boolean debug, int dispatchPlat) {
        DnsLog.log("Resolver.initWithTDM(%s, %d, %b, %d) called.", openId, timeoutMs, debug, dispatchPlat);
        HttpDns.initWithTdm(context, openId, debug, timeoutMs, dispatchPlat);
    }


    /**
     * setOpenId
     * 
     * @param openId 重置openId
     */
    public void setOpenId(String openId) {
        DnsLog.log("Resolver.setOpenId(%s) called.", openId);
        HttpDns.setOpenId(openId);
    }
    
    /**
     * 返回域名对应ip字符串
     * getAddrByName
     * 
     * @param domain 域名
     * @return 域名对应的ip
     */
    public String getAddrByName(String domain) {
        DnsLog.log("Resolver.getAddrByName(%s) called.", domain);
        String[] result = HttpDns.getAddrByName(domain);
        // A two-element array {"a", "b"} becomes "a;b"; null or any other length yields "0;0", the
        // same text HttpDns uses for failure.
        if (null != result && 2 == result.length) {
            return result[0] +";" +result[1];
        } else {
            return "0;0";
        }
    }
    
    /**
     * 添加日志节点
     * addLogNode
     * 
     * @param node 日志节点
     */
    public void addLogNode(ILogNode node) {
        DnsLog.addLogNode(node);
    }
}
