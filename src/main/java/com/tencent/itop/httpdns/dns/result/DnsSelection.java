/*
 * Carries the mode and up to two picked addresses. Missing slots and out-of-range modes fall back
 * to defaults, so readers never see a null slot or a type outside 0..3.
 */
package com.tencent.itop.httpdns.dns.result;

import com.tencent.itop.httpdns.base.DnsModeUtils;

public final class DnsSelection {

    public int type = DnsModeUtils.MODE_DISABLED;
    /**
     * Every default slot shares the single Address.EMPTY instance.
     */
    public Address first = Address.EMPTY;
    public Address second = Address.EMPTY;

    public DnsSelection(int type, Address first, Address second) {
        if (DnsModeUtils.isValidMode(type)) {
            this.type = type;
        }
        if (null != first) {
            this.first = first;
        }
        if (null != second) {
            this.second = second;
        }
    }

    /**
     * Always two entries, first then second; an empty slot contributes "0".
     */
    public String[] toAddresses() {
        return new String[] {
                this.first.ip, this.second.ip
        };
    }

    @Override
    public String toString() {
        return first.ip + "," + second.ip;
    }

    public static class Address {

        static final Address EMPTY = new Address();

        // Marks whether the address came from the local resolver or from HttpDns
        public static final int PRIORITY_LOCAL_DNS = 0;
        public static final int PRIORITY_HTTP_DNS = 1;
        public static final int PRIORITY_EMPTY = -1;

        public String ip = "0";
        public int priority = PRIORITY_EMPTY;

        private Address(){}

        /**
         * ip is stored as given, null included.
         */
        public Address(String ip, int priority) {
            this.ip = ip;
            this.priority = priority;
        }

    }
}
