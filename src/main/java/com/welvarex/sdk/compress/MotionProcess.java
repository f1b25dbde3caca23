/*
 * Holds a single motion type code and serializes it as a JSON object with a motion_type field; the
 * Builder defaults the code to 0 when setMotionType is never called.
 */
package com.welvarex.sdk.compress;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionProcess {
  private int motionType;

  public MotionProcess(int motionType) {
    this.motionType = motionType;
  }

  /**
   * Returns an empty string if the JSON put fails.
   */
  String toJson() {
    JSONObject motionProcessObject = new JSONObject();
    try {
      motionProcessObject.put("motion_type", motionType);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return motionProcessObject.toString();
  }

  public static class Builder {
    private int motionType;

    public Builder setMotionType(int motionType) {
      this.motionType = motionType;
      return this;
    }

    public MotionProcess build() {
      return new MotionProcess(motionType);
    }
  }
}
