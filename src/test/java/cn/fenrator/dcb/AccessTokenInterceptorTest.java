/*
 * Robolectric tests that go through the app's Retrofit and interceptor stack against the server
 * StandIn.server() starts or a local HttpServer. They cover the encrypted round trip, token
 * refresh and retry, logout on 403, a connection error reaching the subscriber, and a failed
 * refresh handing back the first error.
 */
package cn.fenrator.dcb;

import com.alibaba.fastjson.JSONObject;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.DynamicApi;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.tools.DataEncryptor;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;
import cn.fenrator.dcb.unit.basicservice.api.UserAccountApi;
import cn.fenrator.stub.server.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.net.InetSocketAddress;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenInterceptorTest {

    /**
     * Asks for page 1 of the dynamic list with page size 1 and blocks for the first emission, so
     * the test sees the reply after every interceptor has run.
     */
    private static BaseResponse<DynamicListResp.DataBean> firstMessage() {
        JSONObject page = new JSONObject();
        page.put("pageSize", 1);
        page.put("pageIndex", 1);
        return $API.$(DynamicApi.class).queryPageDynamicList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), page.toJSONString())).blockingFirst();
    }

    @Test
    public void postTravelsEncryptedAndItsReplyIsDecrypted() throws Exception {
        StandIn.server();
        BaseResponse<DynamicListResp.DataBean> reply = firstMessage();
        assertEquals(200, reply.getStatus());
        assertEquals(1, reply.getData().getMessageList().size());

        // The static key is saved, and the finally puts it back, so later tests encrypt with the
        // right key.
        String key = DataEncryptor.publicKey;
        DataEncryptor.publicKey = new StandInServer().publicKey();
        try {
            // Encrypted under the key a fresh StandInServer reports, the request is refused by the
            // running server with status 400, which shows the key is really used.
            assertEquals(400, firstMessage().getStatus());
        } finally {
            DataEncryptor.publicKey = key;
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        StandIn.signIn("13800000499");
        // Kept so the test can show that the retry used a newly issued token.
        String expired = AuthTokenManager.getInstance().getAuthToken().getToken();
        StandIn.server().expireTokens();

        // A 200 here, after the server expired every token, can only come from a refresh and a
        // retried request.
        BaseResponse<ProfileResp> reply = $API.$(UserAccountApi.class).fetchProfile().blockingFirst();
        assertEquals(200, reply.getStatus());
        assertEquals("13800000499", reply.getData().getPhone());
        assertNotEquals(expired, AuthTokenManager.getInstance().getAuthToken().getToken());
    }

    @Test
    public void status403LogsOut() throws Exception {
        StandIn.signIn("13800000403");
        assertTrue(AuthTokenManager.getInstance().hasLogined());
        StandIn.server().revokeTokens();

        // Revoked tokens give 403, which must reach the caller and also clear the stored login.
        assertEquals(403, $API.$(UserAccountApi.class).fetchProfile().blockingFirst().getStatus());
        assertFalse(AuthTokenManager.getInstance().hasLogined());
    }

    @Test
    public void aNetworkErrorReachesTheCaller() throws Exception {
        StandIn.server();
        // Nothing accepts connections on loopback port 1, so the ConnectException must reach the
        // subscriber as an error.
        UrlConfig.apiBaseUrl = "http://127.0.0.1:1/"; // nothing listens there
        $API.$(UserAccountApi.class).fetchProfile().test().assertError(ConnectException.class);
    }
    @Test
    public void aFailedRefreshHandsOnTheExpiredReply() throws Exception {
        StandIn.signIn("13800000498");
        // Port 0 lets the system choose a free port, read back through getAddress for the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // the token has expired, and the refresh fails
            // Every path answers 499 except one ending in refreshToken, which gets 502; a length
            // of -1 sends no body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("refreshToken") ? 502 : 499, -1);
            exchange.close();
        });
        server.start();
        try {
            UrlConfig.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The subscriber must get the first 499 as an HttpException, not the 502 from the
            // refresh.
            $API.$(UserAccountApi.class).fetchProfile().test().assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 499);
        } finally {
            server.stop(0);
        }
    }
}
