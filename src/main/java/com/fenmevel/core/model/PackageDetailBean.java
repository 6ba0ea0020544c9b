/*
 * Read-only holder for the package configuration, filled by a JSON parser; every field, including
 * those of the nested Domain, WatchAD and Media types, has only a getter. Any section missing from
 * the reply stays null, so callers must null-check nested objects before reading from them.
 */
package com.fenmevel.core.model;

/**
 * Package detail (/packages/detail): hosts, real-name mode, user-center switches, ad and
 * statistics settings. Field names are the JSON keys.
 */
public class PackageDetailBean {
    private Domain domain;
    private String csturl;
    /**
     * A missing key parses as 0, which is neither of the two documented modes.
     */
    private int authtype;
    private String show_unbind;
    private String show_service;
    private WatchAD watchAD;
    /**
     * Each statistics media has its own key, and each stays null when the reply omits it, so
     * getReporttype must not be called on a getter's result without a null check.
     */
    private Media jrtt;
    private Media ks;
    private Media baidu;
    private Media gdt;
    private Media uc;
    private Media wechat;

    public Domain getDomain() {
        return domain;
    }

    public String getCsturl() {
        return csturl;
    }

    /**
     * 3 = no real-name check, 1 = the real-name dialog cannot be closed.
     */
    public int getAuthtype() {
        return authtype;
    }

    public String getShow_unbind() {
        return show_unbind;
    }

    public String getShow_service() {
        return show_service;
    }

    public WatchAD getWatchAD() {
        return watchAD;
    }

    public Media getJRTT() {
        return jrtt;
    }

    public Media getKS() {
        return ks;
    }

    public Media getBaiDu() {
        return baidu;
    }

    public Media getGDT() {
        return gdt;
    }

    public Media getUC() {
        return uc;
    }

    public Media getWechat() {
        return wechat;
    }

    /**
     * Host strings for the sdk, pay and report requests, each null if absent.
     */
    public static class Domain {
        private String sdk;
        private String pay;
        private String report;

        public String getSdk() {
            return sdk;
        }

        public String getPay() {
            return pay;
        }

        public String getReport() {
            return report;
        }
    }

    public static class WatchAD {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * A statistics media's setting; reporttype "sdk" turns its SDK on.
     */
    public static class Media {
        private String reporttype;

        public String getReporttype() {
            return reporttype;
        }
    }
}
