/*
 * Result listener in which only onSuccess is required; the other hooks default to no-ops.
 */
package cn.fenrator.dcb.common.utils;

import android.util.Log;

import cn.fenrator.dcb.common.vo.BaseResponse;

public interface ResultCallback<T> {
    /**
     * 成功
     *
     * @param data 返回值
     */
    void onSuccess(T data);

    /**
     * Delegates to onError(null), logging instead of propagating anything it throws.
     */
    default void onFailure() {
        try {
            onError(null);
        } catch (Exception e) {
            Log.e("Callback", String.valueOf(e));
        }
    }

    default void onResponse(BaseResponse<T> response, T data) {
    }

    /**
     * 失败
     */
    default void onError(T error) {
    }
}
