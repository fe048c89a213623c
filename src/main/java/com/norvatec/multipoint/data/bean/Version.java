/*
 * Holds the update data read from the version config: where to download the package, its version
 * numbers, and the flags and lists that decide whether an update may be skipped or must be
 * installed.
 */
package com.norvatec.multipoint.data.bean;

/**
 * Update info, parsed from the android_multi_point_version config. forceUpdateVersions is a
 * comma-separated list of version codes.
 */
public class Version {

    /**
     * Download address of the package that this versionCode describes.
     */
    private String apkUrl;
    private String md5;
    /**
     * Integer code to compare with the installed build, whereas versionName is only shown to
     * users.
     */
    private Integer versionCode;
    private String versionName;
    /**
     * Boxed like every number here, so a config without the key gives null, and unboxing that
     * throws.
     */
    private Integer minVersion;
    /**
     * Boxed Boolean: null, true and false are three distinct states, so test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean skipThisVersion;
    private Boolean nextUpdate;
    /**
     * Split on "," and parse each part as an integer before comparing; for example "12,15" yields
     * version codes 12 and 15.
     */
    private String forceUpdateVersions;
    private String updateContent;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(Integer minVersion) {
        this.minVersion = minVersion;
    }

    public Boolean getSkipThisVersion() {
        return skipThisVersion;
    }

    public void setSkipThisVersion(Boolean skipThisVersion) {
        this.skipThisVersion = skipThisVersion;
    }

    public Boolean getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(Boolean nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public String getForceUpdateVersions() {
        return forceUpdateVersions;
    }

    public void setForceUpdateVersions(String forceUpdateVersions) {
        this.forceUpdateVersions = forceUpdateVersions;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
