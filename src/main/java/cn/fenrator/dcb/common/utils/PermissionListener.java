package cn.fenrator.dcb.common.utils;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * <p>Description: 权限监听</p>
 * <p>使用者应实现{@link #onSucceed(int, List)} 用于接收允许了某个权限; 如果应用需要做下拒绝的状态, 就可以重写{@link
 * #onFailed(int, List)} 用于接收某个权限拒绝授权时的回调。</p>
 *
 */
public interface PermissionListener {

    /**
     * 允许权限。
     *
     * @param requestCode 请求码
     * @param grantPermissions 同意的权限。
     */
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    /**
     * 拒绝某个权限回调此方法。
     *
     * @param requestCode 请求码
     * @param deniedPermissions 拒绝的权限。
     */
    default void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

}
