// Stand-in for the iflytek speech SDK's dictation result: JSON {"ws":[{"cw":[{"w":text}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
