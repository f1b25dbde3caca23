/*
 * Holds device and SDK facts for a liveness upload and turns them into a JSON string. Instances
 * come either from the six-argument constructor or from Builder, whose setters each return the
 * builder so calls can be chained before build(). Any field left unset on the builder reaches the
 * constructor as null. toJson writes each field under a snake_case key and adds a fixed
 * "detection_type" of "liveness".
 */
package com.welvarex.sdk.compress;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
    private String osVersion;  //String      操作系统版本号
    private String bundleId;
    private String sdkVersion;  //String      当前使用的sdk版本号
    private String deviceModel;  //String      设备型号
    private String platform;  //String      当前系统平台
    /**
     * This is a boxed Boolean, so null (never set) stays distinct from false.
     */
    private Boolean root;  //boolean       是否越狱/root

    public BaseInfo(String osVersion, String bundleId, String sdkVersion, String deviceModel, String platform, Boolean root) {
        this.osVersion = osVersion;
        this.bundleId = bundleId;
        this.sdkVersion = sdkVersion;
        this.deviceModel = deviceModel;
        this.platform = platform;
        this.root = root;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public Boolean getRoot() {
        return root;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Android's org.json removes a key when put is given null, so unset fields are absent from the
     * output rather than written as JSON null. Returns "" if any put throws JSONException.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_version", osVersion);
            jsonObject.put("bundle_id", bundleId);
            jsonObject.put("sdk_version", sdkVersion);
            jsonObject.put("device_model", deviceModel);
            jsonObject.put("platform", platform);
            jsonObject.put("root", root);
            jsonObject.put("detection_type", "liveness");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Builder is a mutable staging object. build() can be called more than once, and each call
     * makes a new BaseInfo from the current field values.
     */
    public static class Builder {
        private String osVersion;
        private String bundleId;
        private String sdkVersion;
        private String deviceModel;
        private String platform;
        private Boolean root;

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setRoot(Boolean root) {
            this.root = root;
            return this;
        }

        public BaseInfo build() {
            return new BaseInfo(osVersion,bundleId,sdkVersion,deviceModel,platform,root);
        }
    }
}
