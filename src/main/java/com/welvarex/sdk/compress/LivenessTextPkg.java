/*
 * Holds the base, business and extension parts of a liveness text record and renders them as one
 * JSON object with base_info, biz_info and extend_info keys. toJson parses each part's own JSON
 * output and nests it, while extend_info is always written as an empty object whatever extendInfo
 * holds. The Builder only collects the three parts; build() performs no checks, so toJson expects
 * baseInfo and bizInfo to be non-null.
 */
package com.welvarex.sdk.compress;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessTextPkg {

  private BaseInfo baseInfo;
  private BizInfo bizInfo;
  private ExtendInfo extendInfo;

  public LivenessTextPkg(BaseInfo baseInfo, BizInfo bizInfo, ExtendInfo extendInfo) {
    this.baseInfo = baseInfo;
    this.bizInfo = bizInfo;
    this.extendInfo = extendInfo;
  }

  /**
   * Returns an empty string if any nested JSON fails to parse, so callers get "" rather than a
   * partial object.
   */
  String toJson() {
    JSONObject livenessPackageObject = new JSONObject();
    try {
      livenessPackageObject.put("base_info", new JSONObject(baseInfo.toJson()));
      livenessPackageObject.put("biz_info", new JSONObject(bizInfo.toJson()));
      livenessPackageObject.put("extend_info", new JSONObject());
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return livenessPackageObject.toString();
  }

  /**
   * Fields left unset stay null and are passed straight to the constructor.
   */
  public static class Builder {
    private BaseInfo baseInfo;
    private BizInfo bizInfo;
    private ExtendInfo extendInfo;

    public Builder setBaseInfo(BaseInfo baseInfo) {
      this.baseInfo = baseInfo;
      return this;
    }

    public Builder setBizInfo(BizInfo bizInfo) {
      this.bizInfo = bizInfo;
      return this;
    }

    public Builder setExtendInfo(ExtendInfo extendInfo) {
      this.extendInfo = extendInfo;
      return this;
    }

    public LivenessTextPkg build() {
      return new LivenessTextPkg(baseInfo, bizInfo, extendInfo);
    }
  }
}
