/*
 * A mutable bean of app keys, secrets, source and part codes, a service phone and tracking values;
 * the setters store values as given, with no checks, and the ints stay 0 until set.
 */
package com.meituan.epassport.constants;

/**
 * The parameters the host app hands the SDK at install, plus the device fingerprint and uuid that
 * each request fetches; ParamsInterceptor adds them to every request.
 */
public class BizInitParams {
    /**
     * Credentials the host app sets once at install; appKey is the only one toString shows.
     */
    private String appKey;
    private String appSecret;
    /**
     * A second key and secret pair, kept apart from the main ones.
     */
    private String subBrandWaimaiAppKey;
    private String subBrandWaimaiAppSecret;
    /**
     * Both default to 0 when never set.
     */
    private int bgSource;
    private int partType;
    private String bizServicePhone;
    private String utmMedium;
    private String utmTerm;
    /**
     * Set later than the install fields, so these may be null while the others are filled.
     */
    private String fingerPrint;
    private String uuid;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSubBrandWaimaiAppKey() {
        return subBrandWaimaiAppKey;
    }

    public void setSubBrandWaimaiAppKey(String subBrandWaimaiAppKey) {
        this.subBrandWaimaiAppKey = subBrandWaimaiAppKey;
    }

    public String getSubBrandWaimaiAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    public void setSubBrandWaimaiAppSecret(String subBrandWaimaiAppSecret) {
        this.subBrandWaimaiAppSecret = subBrandWaimaiAppSecret;
    }

    public int getBgSource() {
        return bgSource;
    }

    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getBizServicePhone() {
        return bizServicePhone;
    }

    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Lists appKey, bgSource, partType and the two utm fields only, leaving out the secrets, the
     * sub-brand pair, the service phone, the fingerprint and the uuid; null strings print as
     * "null".
     */
    @Override
    public String toString() {
        return "BizInitParams{appKey='" + appKey + "', bgSource=" + bgSource + ", partType=" + partType
                + ", utmMedium='" + utmMedium + "', utmTerm='" + utmTerm + "'}";
    }
}
