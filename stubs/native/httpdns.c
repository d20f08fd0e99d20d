/*
 * Stand-in for the native library libhttpdns that an app ships beside this library (NativeBridge).
 * getDnsMode probes this machine's interfaces; getKey gives this stand-in's own test key, which the
 * stand-in HTTP DNS service (stub.HttpDnsService) must be given too.
 */
#include <jni.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define STUB_KEY "stubkey8"

/* 1: an up, non-loopback IPv4 address; 2: a non-loopback, non-link-local IPv6 one; 3: both. */
JNIEXPORT jint JNICALL
Java_com_tencent_itop_httpdns_base_jni_NativeBridge_getDnsMode(JNIEnv *env, jclass cls)
{
    struct ifaddrs *list, *it;
    int mode = 0;

    if (getifaddrs(&list) != 0)
        return 0;
    for (it = list; it != NULL; it = it->ifa_next) {
        if (it->ifa_addr == NULL || !(it->ifa_flags & IFF_UP) || (it->ifa_flags & IFF_LOOPBACK))
            continue;
        if (it->ifa_addr->sa_family == AF_INET) {
            mode |= 1;
        } else if (it->ifa_addr->sa_family == AF_INET6) {
            const struct in6_addr *a = &((const struct sockaddr_in6 *) it->ifa_addr)->sin6_addr;
            if (!IN6_IS_ADDR_LOOPBACK(a) && !IN6_IS_ADDR_LINKLOCAL(a))
                mode |= 2;
        }
    }
    freeifaddrs(list);
    return mode;
}

JNIEXPORT jstring JNICALL
Java_com_tencent_itop_httpdns_base_jni_NativeBridge_getKey(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, STUB_KEY);
}
