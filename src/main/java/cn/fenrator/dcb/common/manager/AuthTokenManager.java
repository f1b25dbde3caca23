/*
 * Lazily created singleton holding the current AuthToken, restored from $SP storage as JSON under
 * "authToken", plus a symmetrical key kept in memory and mirrored to storage. refreshToken sends
 * the stored refresh token through AuthTokenApi on an io thread and handles the reply on the main
 * thread. On success it saves the new token, which writes storage and posts
 * FinishedRefreshTokenEvent, then stores the returned userLog as the symmetrical key. On a
 * non-success status it clears the stored token, resets the in-memory one and opens the login
 * route on the top activity. Login state itself is read from ProfileManager's profile, not from
 * the token.
 */
package cn.fenrator.dcb.common.manager;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.AuthTokenApi;
import cn.fenrator.dcb.common.event.FinishedRefreshTokenEvent;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.RefreshTokenResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class AuthTokenManager {
    public static final String USER_TOKEN_KEY = "authToken";
    public static final String USER_SYMMETRICALKEY = "symmetricalKey";
    private String symmetricalKey = "";
    private AuthToken authToken;
    private static volatile AuthTokenManager instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads never see a partly built
     * instance.
     */
    public static AuthTokenManager getInstance() {
        if (instance == null) {
            synchronized (AuthTokenManager.class) {
                if (instance == null) {
                    instance = new AuthTokenManager();
                }
            }
        }
        return instance;
    }

    private AuthTokenManager() {
        String temp = $SP.$(USER_TOKEN_KEY).getValue();
        // A parse result of null (nothing stored) is replaced by an empty AuthToken, so authToken
        // is never null afterwards; saveUserToken relies on this when copying the phone number.
        authToken = JSON.parseObject(temp, AuthToken.class);
        if (authToken == null) {
            authToken = new AuthToken();
        }
    }

    /**
     * 获取最新的token
     */
    public void refreshToken() {
        AuthToken oldToken = AuthTokenManager.getInstance().getAuthToken();
        // Without an access token there is no session to renew, so no request is sent.
        if (StringValidator.isEmpty(oldToken.getToken())) {
            return;
        }
        // The old token is captured before the request, and syncUserLog later receives its access
        // token, not the refreshed one.
        $API.$(AuthTokenApi.class)
                .refreshToken(oldToken.getRefreshToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // join point reported to Statistics when syncing the user log fails
                    private final JoinPoint.StaticPart printStackTracePart;

                    {
                        // Builds the join point once per subscriber, for reporting exceptions
                        // caught while syncing the user log.
                        Factory factory = new Factory("AuthTokenManager.java", getClass());
                        printStackTracePart = factory.makeSJP(JoinPoint.METHOD_CALL,
                                factory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 109);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each emission is cast; any other type would
                        // throw here.
                        RefreshTokenResp resp = (RefreshTokenResp) o;
                        handleResponse(resp);
                    }

                    public void handleResponse(RefreshTokenResp resp) {
                        // On success, the new token is saved first, which posts
                        // FinishedRefreshTokenEvent, and only then is the symmetrical key updated.
                        // Listeners to that event may therefore still read the old key.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            AuthToken authToken = new AuthToken();
                            RefreshTokenResp.DataBean dataBean = resp.getData();
                            authToken.setToken(dataBean.getToken());
                            authToken.setRefreshToken(dataBean.getRefreshToken());
                            authToken.setDuration(dataBean.getDuration());
                            authToken.setCreated(dataBean.getCreated());
                            AuthTokenManager.getInstance().saveUserToken(authToken);

                            try {
                                // Stores the response's userLog as the symmetrical key; a thrown
                                // exception is reported to Statistics and printed, and the saved
                                // token is kept.
                                AuthTokenManager.getInstance().syncUserLog(oldToken.getToken(), resp.getData().getUserLog(), new SyncCallback() {
                                    @Override
                                    public void onSynced() {
                                        //do nothing
                                    }
                                });
                            } catch (Exception e) {
                                JoinPoint joinPoint = Factory.makeJP(printStackTracePart, this, e);
                                Statistics.aspectOf().anyFuncThrows(joinPoint);
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Removing the stored key does not touch memory, so the next line
                            // resets the in-memory token as well.
                            AuthTokenManager.getInstance().clearAuthToken();
                            AuthTokenManager.this.authToken = new AuthToken();
                            // Needs a non-empty ActivityStack, because getTopActivity reads the
                            // last entry when none is alive.
                            com.rallaria.router.Router.startActivity(ActivityStack.getInstance().getTopActivity(), "dcb://login");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void syncUserLog(String secrect, String userLog, SyncCallback callback) throws Exception {
        // The userLog value becomes the symmetrical key unchanged, and the callback runs
        // synchronously before this method returns.
        String val = userLog;
        AuthTokenManager.getInstance().setSymmetricalKey(val);
        callback.onSynced();
    }

    private void clearAuthToken() {
        $SP.removeKey(USER_TOKEN_KEY);
    }

    public void saveUserToken(AuthToken authToken) {
        if (authToken == null) {
            return;
        }
        // A token without a phone number (refresh, logout) keeps the current one.
        if (StringValidator.isEmpty(authToken.getPhoneNum())) {
            authToken.setPhoneNum(this.authToken.getPhoneNum());
        }
        // Storage is written before the field and the event, so subscribers reacting to
        // FinishedRefreshTokenEvent read the new token from both memory and storage.
        $SP.$(USER_TOKEN_KEY, JSON.toJSONString(authToken));
        this.authToken = authToken;
        EventBus.getDefault().post(new FinishedRefreshTokenEvent());
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public boolean hasLogined() {
        // Based on the profile's phone number, so a stored token alone does not count as logged
        // in.
        return !StringValidator.isEmpty(getUserInfo().getPhone());
    }

    public ProfileResp getUserInfo() {
        return ProfileManager.getInstance().getProfile();
    }

    public void setUserInfo(ProfileResp userInfo) {
        ProfileManager.getInstance().setProfile(userInfo);
    }

    public void logout() {
        // saveUserToken writes the empty token back under the same key right after the removal, so
        // storage ends up holding that token's JSON rather than nothing.
        clearAuthToken();
        saveUserToken(new AuthToken());

        // The profile is reset only when it still has a phone number.
        if (!hasLogined()) {
            return;
        }
        ProfileManager.getInstance().resetProfile();
    }

    public void setSymmetricalKey(String symmetricalKey) {
        this.symmetricalKey = symmetricalKey;
        // Kept in memory and in $SP, so getSymmetricalKey can restore it after the process
        // restarts.
        $SP.$(USER_SYMMETRICALKEY, symmetricalKey);
    }

    public String getSymmetricalKey() {
        if (StringValidator.isEmpty(symmetricalKey)) {
            // Lookup order: memory first, then storage, then a refresh request.
            symmetricalKey = $SP.$(USER_SYMMETRICALKEY).getValue();
            if (StringValidator.isEmpty(symmetricalKey)) {
                // The refresh is asynchronous, so this call still returns the empty value. The key
                // becomes available only after a later successful refresh runs syncUserLog.
                refreshToken();
            }
        }
        return symmetricalKey;
    }

    /**
     * Invoked once, synchronously, by syncUserLog after the key is stored.
     */
    public interface SyncCallback {
        void onSynced();
    }
}
