/*
 * Shows a grid of four share targets plus a QR image, and sends each tapped target's share content
 * to ShareDelegate. onCreate binds the grid, fills it with fixed items and installs a default
 * click listener, then requests a share configuration for the stored district code. When the
 * request succeeds, the title text and QR image come from the response and a listener built from
 * that response replaces the default one. When it fails, the text is cleared, the bundled QR
 * drawable is shown and the default listener is installed again. The shared state is
 * shareGridView, which every other method uses after initViews assigns it.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.model.ShareConfig;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.JsonRequestBody2;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.share.ShareContent;
import cn.fenrator.dcb.share.ShareDelegate;
import cn.fenrator.dcb.unit.basicservice.api.UserAccountApi;
import cn.fenrator.dcb.usercenter.adapter.ShareItemAdapter;
import cn.fenrator.dcb.usercenter.model.ShareItem;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("shareApp")
public class ShareAppActivity extends NavBaseActivity {

    /**
     * Assigned only in initViews, so initData and both setListener overloads depend on that call
     * running first.
     */
    FixedHeightGridView shareGridView;

    private void initViews() {
        shareGridView = (FixedHeightGridView) findViewById(R.id.gridViewShareContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        // Must come before initData and setListener, since both dereference shareGridView.
        initViews();
        OnClick(R.id.lrLeft);

        initData();
        // Installs the fallback listener at once so taps work before the config request returns;
        // loadShareConfig may replace it later.
        setListener();

        loadShareConfig();
    }

    //分享配置
    void loadShareConfig(){
        // The district code stored in preferences under "districtCodeStr" is the only field sent,
        // so the returned configuration depends on it.
        String districtCode = $SP.$("districtCodeStr").getValue();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("districtCode", districtCode);
        // Both outcomes rewrite the same two views and the grid listener, so whichever callback
        // runs last decides what a tap shares.
        $($API.createDcbService(UserAccountApi.class).fetchShareConfig(JsonRequestBody2.create(jsonObject)), new ResultCallback() {
            @Override
            public void onError(Object o) {
                // The cast object is passed on, but showDefaultConfig uses none of its fields.
                ShareConfig config = (ShareConfig) o;
                showDefaultConfig(config);
            }

            @Override
            public void onSuccess(Object o) {
                ShareConfig config = (ShareConfig) o;
                showShareConfig(config);
            }

            // Title and description go into one TextView separated by a newline, and the icon URL
            // is loaded into the QR view.
            public void showShareConfig(ShareConfig config){
                ((TextView)$(R.id.title_desc)).setText(config.getTitle() + "\n" + config.getDesc());
                $Image.$((RecyclingImageView) $(R.id.dcbQrcode), config.getIcon());
                // Replaces the default listener, so later taps share the server values instead of
                // the fixed ones.
                setListener(config);
            }

            public void showDefaultConfig(ShareConfig config){
                ((TextView)$(R.id.title_desc)).setText("");
                ((RecyclingImageView) $(R.id.dcbQrcode)).setImageResource(R.drawable.qrcode);
                // Puts back the default listener set in onCreate, overriding any config-based one.
                setListener();
            }
        });
    }

    @Override
    public void initData() {

        List<ShareItem> data = new ArrayList<>();
        ShareItem shareItem = new ShareItem();
        shareItem.setName("");
        shareItem.setResourceId(R.drawable.share_icom_friend);

        ShareItem shareItem2 = new ShareItem();
        shareItem2.setName("");
        shareItem2.setResourceId(R.drawable.share_icom_wechat);

        ShareItem shareItem3 = new ShareItem();
        shareItem3.setName("");
        shareItem3.setResourceId(R.drawable.share_icom_sina);

        ShareItem shareItem4 = new ShareItem();
        // The name is what ShareDelegate.share receives on a tap; this is the only item given a
        // non-empty one.
        shareItem4.setName("QQ");
        shareItem4.setResourceId(R.drawable.share_icom_qq);

        // Insertion order fixes the grid positions 0 to 3 that onItemClick resolves back to these
        // items.
        data.add(shareItem);
        data.add(shareItem2);
        data.add(shareItem3);
        data.add(shareItem4);

        ShareItemAdapter adapter = new ShareItemAdapter(this, data);
        shareGridView.setAdapter( adapter);

    }

    @Override
    public void setListener() {

        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter at the tapped position, and its name
                // selects the target passed to ShareDelegate.share.
                ShareItem shareItem = (ShareItem) parent.getAdapter().getItem(position);
                ShareContent content = new ShareContent();
                // Site, url and titleUrl all get the same H5 address, turned into a String by the
                // concatenation.
                content.setSite(UrlConfig.getH5Url() + "");
                content.setTitle("");
                content.setUrl(UrlConfig.getH5Url() + "");
                content.setTitleUrl(UrlConfig.getH5Url() + "");
                // The image and text are fixed here, unlike the config variant, which takes them
                // from the server.
                content.setImageUrl("https://cdn.example/other/images/index-gzh.png");
                content.setText("河南政务服务网移动互联网唯一门户");
                ShareDelegate.share(ShareAppActivity.this, content, shareItem.getName());
            }
        });
    }

    /**
     * The config is captured as final, so every later tap shares the values from this one response
     * until the listener is replaced.
     */
    public void setListener(final ShareConfig config) {

        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem shareItem = (ShareItem) parent.getAdapter().getItem(position);
                ShareContent content = new ShareContent();
                // Site, url and titleUrl all take config.getUrl(), and the image is the same icon
                // that is shown in the QR view.
                content.setSite(config.getUrl());
                content.setTitle(config.getTitle());
                content.setUrl(config.getUrl());
                content.setTitleUrl(config.getUrl());
                content.setImageUrl(config.getIcon());
                content.setText(config.getDesc());
                ShareDelegate.share(ShareAppActivity.this, content, shareItem.getName());
            }
        });

    }

    @Override
    public void initNavWidgets() {

    }

    @Override
    public void onClick(View v) {
        // Closes the screen whichever view delivered the click.
        finish();
    }
}
