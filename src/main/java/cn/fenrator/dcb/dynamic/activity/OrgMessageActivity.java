/*
 * Shows one organisation platform, passed in by the router as a JSON string, with a header for its
 * details and follow state and a list of locally cached messages from that platform. initData
 * parses the string into platform first, because bindHeader and bindAdapter both read it. The
 * header is added before the adapter is set. The messages come from the local database for the
 * signed-in user's phone and are filtered by platform id. Tapping follow flips platform's follow
 * flag, redraws the button and sends a follow or unfollow request; follow only logs the result,
 * and unfollow also shows a toast.
 */
package cn.fenrator.dcb.dynamic.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;
import cn.fenrator.dcb.dynamic.R;
import cn.fenrator.dcb.dynamic.adapter.DynamicAdapter;
import cn.fenrator.dcb.dynamic.api.FollowApi;
import cn.fenrator.dcb.dynamic.vo.OrgPlatformListResp;
import cn.fenrator.dcb.common.vo.dynamicvo.StateResp;
import cn.fenrator.thirdparty.db.DynamicList;
import cn.fenrator.thirdparty.db.DynamicListManager;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://dynamic/orgMessage")
public class OrgMessageActivity extends BaseActivity {

    /**
     * Filled by the router from the messageString parameter. While it is empty, platform stays
     * null, so the header only wires its back button and no cached message passes the platform
     * filter.
     */
    @RouterField("messageString")
    private String messageString = "";

    ListView messageList;
    /**
     * Parsed from messageString in initData and read by the header, the follow button and the
     * message filter; each follow tap changes its follow flag locally.
     */
    private OrgPlatformListResp.DataBean.PlatformListBean platform;

    private void initViews() {
        messageList = (ListView) findViewById(R.id.orgMessage);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgmessage_view);
        initViews();
        initData();

    }

    @Override
    public void initData() {
        // Parsing comes before bindHeader and bindAdapter, which both depend on platform.
        if (StringValidator.isNotEmpty(messageString)) {
            platform = JSON.parseObject(messageString, OrgPlatformListResp.DataBean.PlatformListBean.class);
        }

        final View header = View.inflate(this, R.layout.list_header_orgmessage_view, null);
        // 处理header的显示
        bindHeader(header);
        // The header is added before setAdapter, the order older ListView releases require for
        // header views.
        messageList.addHeaderView(header);
        bindAdapter();
    }


    /**
     * 绑定数据source
     */
    private void bindAdapter() {
        List<DynamicListResp.DataBean.MessageListBean> localData = getDynamicFromLocation();
        DynamicAdapter dynamicAdapter = new DynamicAdapter(this);
        dynamicAdapter.setMessageList(localData);

        messageList.setAdapter(dynamicAdapter);
    }

    /**
     * Returns null when no user is signed in, otherwise a list that may be empty. It loads the
     * user's cached records with type code "00", parses each record's stored JSON into a message,
     * and keeps a message only when its platformId equals platform's non-empty id. For example,
     * with platform id p1 and cached messages from p1, p2 and p1, the first and third are returned
     * in cache order.
     */
    public List<DynamicListResp.DataBean.MessageListBean> getDynamicFromLocation() {
        ProfileResp userInfo = AuthTokenManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return null;
        }
        List<DynamicListResp.DataBean.MessageListBean> result = new ArrayList<>();
        String userPhone = userInfo.getPhone();
        List<DynamicList> dynamicByTypeAndPhone = DynamicListManager.getInstance().getDynamicByTypeAndPhone("00", userPhone);
        if (dynamicByTypeAndPhone != null && !dynamicByTypeAndPhone.isEmpty()) {
            for (int i = 0; i < dynamicByTypeAndPhone.size(); i++) {
                DynamicList dynamicByOrderId = dynamicByTypeAndPhone.get(i);
                // Each cached row holds one message serialized as JSON text.
                DynamicListResp.DataBean.MessageListBean messageBea = JSON.parseObject(dynamicByOrderId.getMessageList(), DynamicListResp.DataBean.MessageListBean.class);
                String messagePlatformId = messageBea.getPlatformId();
                if (platform != null && StringValidator.isNotEmpty(platform.getId()) && platform.getId().equals(messagePlatformId)) {

                    result.add(messageBea);
                }
            }
        }

        return result;
    }

    /**
     * 处理header的显示
     */
    private void bindHeader(View header) {

        // The back button is wired before the null check, so it works even when no platform was
        // passed.
        ImageView backIcon = (ImageView) header.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (platform == null) {
            return;
        }
        final RecyclingImageView orgIcon = (RecyclingImageView) header.findViewById(R.id.orgIcon);
        final TextView orgName = (TextView) header.findViewById(R.id.orgName);
        final TextView orgProfile = (TextView) header.findViewById(R.id.orgProfile);
        final TextView orgContact = (TextView) header.findViewById(R.id.orgContact);
        final Button followButton = (Button) header.findViewById(R.id.btnFocus);
        // Draws the button from the follow flag parsed with the platform, before any tap.
        updateFollowButton(followButton, platform);
        orgName.setText(platform.getPlatformName());
        orgProfile.setText(platform.getInfo());
        orgContact.setText(platform.getContact());

        final String iconUrl = platform.getIcon();

        $Image.$r(orgIcon, StringValidator.isEmpty(iconUrl) ? "" : iconUrl);


        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped and the button redrawn right after the request is sent,
                // without waiting for the server's answer.
                if (platform.isFollow()) {
                    unfollow(platform.getId());
                    platform.setFollow(false);
                } else {
                    follow(platform.getId());
                    platform.setFollow(true);
                }
                updateFollowButton(followButton, platform);
            }
        });
    }


    /**
     * Picks the filled or outlined style from itemData's follow flag. The label is cleared in both
     * cases, so only the background and text colour show the state. A null itemData leaves the
     * button unchanged.
     */
    private void updateFollowButton(Button followButton, OrgPlatformListResp.DataBean.PlatformListBean itemData) {
        if (itemData == null) {
            return;
        }
        boolean isFollow = itemData.isFollow();
        if (isFollow) {
            followButton.setBackgroundResource(R.drawable.shape_follow_org1);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            followButton.setText("");
        } else {
            followButton.setBackgroundResource(R.drawable.shape_unfollow_org);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            followButton.setText("");
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * 关注平台
     */
    private void follow(String platformId) {
        // Posts {"platformId": id} as JSON through FollowApi; the call runs on the io scheduler
        // and the subscriber's callbacks run on the main thread.
        JSONObject object = new JSONObject();
        object.put("platformId", platformId);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        FollowApi followApi = $API.createDcbService(FollowApi.class);

        followApi.follow(RequestBody.create(mediaType, object.toJSONString()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateResp>() {
                    @Override
                    public void onNext(StateResp stateResp) {
                        handleResponse(stateResp);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only logged; the follow flag set in the click handler is left
                        // as it is.
                        Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                    }

                    @Override
                    public void onCompleted() {

                    }


                    // The response is logged only; none of its fields are read.
                    public void handleResponse(StateResp stateResp) {
                        Logger.d("loadDynaimicConfig.onNext().." + ".");


                    }

                });
    }


    /**
     * 取消关注xxx平台
     */

    private void unfollow(String platformId) {
        // Builds the same request body as follow and sends it to the unfollow endpoint.
        JSONObject object = new JSONObject();
        object.put("platformId", platformId);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        FollowApi followApi = $API.createDcbService(FollowApi.class);


        followApi.unfollow(RequestBody.create(mediaType, object.toJSONString()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateResp>() {
                    @Override
                    public void onNext(StateResp stateResp) {
                        handleResponse(stateResp);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // As in follow, a failure is only logged and the local flag is not
                        // restored.
                        Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                    }

                    @Override
                    public void onCompleted() {

                    }


                    public void handleResponse(StateResp stateResp) {
                        Logger.d("loadDynaimicConfig.onNext().." + ".");
                        // Shows the server's message text to the user. This runs on the main
                        // thread because of observeOn, which showing a Toast needs.
                        Toast.makeText(OrgMessageActivity.this, stateResp.getMsg(), Toast.LENGTH_SHORT).show();


                    }

                });

    }

}
