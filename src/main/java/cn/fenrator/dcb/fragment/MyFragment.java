/*
 * Drives the profile tab: a header showing login and real-name status, plus a menu list built from
 * a ConfigBean. onCreateView binds the header views, renders the cached menu config, fills the
 * header from login state, then calls refresh(). When logged in, refresh() fetches the profile and
 * stores it in ProfileManager; otherwise it reloads the menu config from the network, which is
 * rendered and cached under "MyFragment". RefreshProfileEvent redraws the header and reloads the
 * menu, and SelectAreaEvent reloads the menu.
 */
package cn.fenrator.dcb.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.api.ApiService;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.DynamicEvent;
import cn.fenrator.dcb.common.event.FeedbackEvent;
import cn.fenrator.dcb.common.event.RefreshProfileEvent;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.MaskUtils;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.unit.basicservice.api.UserAccountApi;
import cn.fenrator.dcb.unit.basicservice.event.SelectAreaEvent;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class MyFragment extends RxFragment {

    /**
     * These header views are assigned in bindViews and used by initUserInfo.
     */
    private TextView noLoginView;
    private TextView nickNameView;
    private TextView phoneView;
    private RecyclingImageView avatarView;
    private ImageView realNameStatusView;
    private TextView realNameDescView;


    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so handlers only run while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_main_my, container, false);
        // Must precede initUserInfo, which dereferences the view fields set here.
        bindViews();
        ConfigBean bean = loadCachedConfig();
        if (bean != null) {
            renderConfig(bean);
        }
        initUserInfo();
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews() {
        avatarView = (RecyclingImageView) rootView.findViewById(R.id.me_avatar_icon);
        nickNameView = (TextView) rootView.findViewById(R.id.me_user_nick_name);
        phoneView = (TextView) rootView.findViewById(R.id.me_user_phone);
        realNameStatusView = (ImageView) rootView.findViewById(R.id.me_real_name_status);
        realNameDescView = (TextView) rootView.findViewById(R.id.me_real_name_status_desc);
        noLoginView = (TextView) rootView.findViewById(R.id.no_login);
        // One listener serves both the avatar and the setting button. Login state is checked at
        // click time, so the target follows the current session.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthTokenManager.getInstance().hasLogined()) {
                    com.rallaria.router.Router.startActivity(getContext(), "dcb://accountSetting?isLogin=true");
                } else {
                    com.rallaria.router.Router.startActivity(getContext(), "dcb://login");
                }
            }
        };
        avatarView.setOnClickListener(listener);
        ((TextView) $(R.id.setting)).setOnClickListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {

    }

    /**
     * Fills the header from AuthTokenManager's session and builds the realName button. The
     * logged-in and guest branches each set text, visibility and the click target, so every call
     * fully overwrites the previous state.
     */
    public void initUserInfo() {
        if (AuthTokenManager.getInstance().hasLogined()) {
            noLoginView.setVisibility(View.GONE);
            final ProfileResp profile = AuthTokenManager.getInstance().getUserInfo();
            nickNameView.setText(profile.getUsername());
            phoneView.setText(MaskUtils.maskString(profile.getPhone(), 3, 4));
            $Image.$r(avatarView, profile.getAvatar(), R.drawable.me_avatar_bg_icon);

            realNameStatusView.setVisibility(View.VISIBLE);
            realNameDescView.setText(profile.getAuthStatusDesc());
            final String authStatus = profile.getAuthStatus();
            // Statuses "00" and "03" share one icon, "01" has its own, and every other value falls
            // to the third.
            if (authStatus.equals("00") || authStatus.equals("03")) {
                realNameStatusView.setImageResource(R.drawable.bg_un_real_name);
                realNameDescView.setTextColor(Color.parseColor("#FFAC6B00"));
            } else if (authStatus.equals("01")) {
                realNameStatusView.setImageResource(R.drawable.bg_cheking_real_name);
                realNameDescView.setTextColor(Color.parseColor("#AC6B00"));
            } else {
                realNameStatusView.setImageResource(R.drawable.bg_already_real_name);
                realNameDescView.setTextColor(Color.parseColor("#AC6B00"));
            }

            // The prompt is shown only when ProfileManager reports no real-name auth and the
            // status is not "01"; otherwise the button is hidden.
            if (!ProfileManager.getInstance().isRealNameAuthed() && !authStatus.equals("01")) {
                ((TextView) $(R.id.realName)).setVisibility(View.VISIBLE);
                ((TextView) $(R.id.realName)).setText("立即认证");
                // 登录之后点击认证
                ((TextView) $(R.id.realName)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.rallaria.router.Router.startActivity(getContext(), "dcb://ActiveCheckIdCard");
                    }
                });
            } else {
                ((TextView) $(R.id.realName)).setVisibility(View.GONE);
            }

        } else {
            ((TextView) $(R.id.realName)).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.realName)).setText("点击登录");
            //未登录点击登录
            ((TextView) $(R.id.realName)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.rallaria.router.Router.startActivity(getContext(), "dcb://login");
                }
            });
            nickNameView.setText("请登录");
            phoneView.setText("未登录");

            // The guest avatar is loaded through the image loader from a resource URI rather than
            // set directly, so it replaces any previously loaded avatar.
            $Image.$r(avatarView,
                    com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.me_avatar_bg_icon).toString());

            realNameStatusView.setImageResource(R.drawable.bg_already_real_name);
            realNameDescView.setTextColor(Color.parseColor("#AC6B00"));
            realNameDescView.setText("游客");
            // The guest icon is set and then hidden, leaving only the description text visible.
            realNameStatusView.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the menu config for the stored district string as is, without an empty-value fallback,
     * via the host SwipeBackActivity's $ helper.
     */
    public void loadService() {
        ((SwipeBackActivity) getActivity()).$($API.$(ApiService.class).getMyConfig($SP.$("districtCodeStr").getValue()), bean -> {
            // Ignores responses that arrive after the fragment has detached.
            if (getActivity() == null) {
                return;
            }
            renderConfig(bean);
            // Cached after rendering without copying; renderConfig here does not modify the lists.
            $Thread.$(() -> {
                saveConfigCache(bean);
            });
        });
    }

    private static void saveConfigCache(ConfigBean bean) {
        // Writes with fastjson under the key loadCachedConfig reads back with Gson.
        $SP.$("MyFragment", JSON.toJSONString(bean));
    }

    /**
     * Clears cs and adds one single-column grid per entry of type 15 or 16, in basic-then-dynamic
     * order; other types are skipped. Both lists must be non-null.
     */
    private void renderConfig(ConfigBean config) {
        ((LinearLayout) $(R.id.cs)).removeAllViews();
        List<ServiceBean> services = new ArrayList<ServiceBean>();
        services.addAll(config.getBasicInfo());
        services.addAll(config.getDynamicInfo());

        for (ServiceBean s2 : services) {
            GridListView services2;
            // Type 15 is styled as a block head: divider shown, 16 dp top padding, rounded white
            // top and zero vertical spacing.
            if (s2.getType() == 15) {
                services2 = new GridListView(getContext());
                services2.bind(s2, R.layout.list_profile_item, 1);
                services2.lineView.setVisibility(View.VISIBLE);
                int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16f);
                services2.serviceGrid.setPadding(0, padding, 0, 0);
                services2.setBackgroundResource(R.drawable.shape_round23_top_white);
                services2.serviceGrid.setVerticalSpacing(rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 0f));
                ((LinearLayout) $(R.id.cs)).addView(services2);
            } else if (s2.getType() == 16) {
                services2 = new GridListView(getContext());
                services2.bind(s2, R.layout.list_profile_item, 1);
                // indexOf finds the first equal entry in the combined list, so the divider is
                // shown for every type 16 block except the final entry. With three entries, one at
                // index 2 gets no divider.
                if (services.indexOf(s2) != services.size() - 1) {
                    services2.lineView.setVisibility(View.VISIBLE);
                }
                services2.serviceGrid.setPadding(0, 0, 0, 0);
                services2.serviceGrid.setVerticalSpacing(rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 0f));
                ((LinearLayout) $(R.id.cs)).addView(services2);
            }
        }
    }

    /**
     * Lookup order is the preference cache, then the bundled asset. Malformed JSON is logged and
     * replaced by an empty ConfigBean.
     */
    private ConfigBean loadCachedConfig() {
        String jsonString = $SP.$("MyFragment").getValue();
        if (StringUtils.isEmpty(jsonString)) {
            jsonString = FileUtils.readAssetText(getActivity(), "data/MyFragment.json");
        }
        try {
            return new Gson().fromJson(jsonString, ConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ConfigBean();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfileEvent(RefreshProfileEvent event) {
        initUserInfo();
        loadService();
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, unlike the MAIN
     * handlers.
     */
    @Subscribe
    public void onSelectAreaEvent(SelectAreaEvent event) {
        loadService();
    }

    /**
     * Does nothing when detached. The logged-in branch only stores the fetched profile and does
     * not itself reload the menu or header.
     */
    public void refresh() {
        if (getActivity() == null) {
            return;
        }

        if (AuthTokenManager.getInstance().hasLogined()) {
            ((BaseActivity) getActivity()).$($API.$(UserAccountApi.class).fetchProfile(), resp -> {
                saveProfile(resp);
            });
        } else {
            loadService();
        }
    }


    /**
     * Static, so the callback holds no reference to the fragment.
     */
    private static void saveProfile(ProfileResp resp) {
        ProfileManager.getInstance().setProfile(resp);
    }

    /**
     * Unchecked cast; a wrong target type throws ClassCastException at the caller. rootView must
     * already be inflated.
     */
    public <T> T $(int resId) {
        return (T) rootView.findViewById(resId);
    }

}
