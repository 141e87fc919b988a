/*
 * Process-wide static choice of the storage domain suffixes used to build upload and download host
 * names. setIsYYDomain switches all three suffixes between two built-in sets at once. The
 * individual setters override a single suffix without touching the flag.
 */
package com.yy.yycloud.bs2.conf;

public class DomainConfig {

    /**
     * 是否使用第二套域名
     */
    private static boolean yyDomain = false;

    /**
     * 默认域名
     */
    private static String bs2Domain = ".upload.storage-a.example";

    /**
     * 默认下载域名
     */
    private static String bs2DownloadDomain = ".download.storage-a.example";

    /**
     * 默认上传域名
     */
    private static String bs2UploadDomain = ".upload.storage-a.example";

    /**
     * 是否使用第二套域名
     */
    public static boolean isYYDomain() {
        return yyDomain;
    }

    /**
     * 设置是否使用第二套域名，为true时切换全部默认域名
     */
    public static void setIsYYDomain(boolean yyDomain) {
        // The previous flag is kept so that passing false resets the suffixes only when leaving
        // the second set. For example, after setBs2Domain(custom), calling setIsYYDomain(false)
        // while the flag is already false keeps custom. Passing true always overwrites all three
        // suffixes, including custom ones.
        boolean wasYYDomain = DomainConfig.yyDomain;
        DomainConfig.yyDomain = yyDomain;
        if (yyDomain) {
            DomainConfig.bs2DownloadDomain = ".download.storage-b.example";
            DomainConfig.bs2UploadDomain = ".upload.storage-b.example";
            DomainConfig.bs2Domain = ".upload.storage-b.example";
        } else if (wasYYDomain) {
            DomainConfig.bs2DownloadDomain = ".download.storage-a.example";
            DomainConfig.bs2UploadDomain = ".upload.storage-a.example";
            DomainConfig.bs2Domain = ".upload.storage-a.example";
        }
    }

    public static String getBs2Domain() {
        return DomainConfig.bs2Domain;
    }

    public static String getBs2DownloadDomain() {
        return DomainConfig.bs2DownloadDomain;
    }

    public static String getBs2UploadDomain() {
        return DomainConfig.bs2UploadDomain;
    }

    /**
     * Changes only this suffix, not the flag. A later setIsYYDomain(true), or a true-to-false
     * switch, replaces the value.
     */
    public static void setBs2Domain(String bs2Domain) {
        DomainConfig.bs2Domain = bs2Domain;
    }

    public static void setBs2DownloadDomain(String bs2DownloadDomain) {
        DomainConfig.bs2DownloadDomain = bs2DownloadDomain;
    }

    public static void setBs2UploadDomain(String bs2UploadDomain) {
        DomainConfig.bs2UploadDomain = bs2UploadDomain;
    }
}
