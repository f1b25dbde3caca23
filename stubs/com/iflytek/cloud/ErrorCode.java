// Stand-in for the iflytek speech SDK's error codes (not served): only success is used.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
