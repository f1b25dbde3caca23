/*
 * Builds its list in code, starting with an empty adapter, and then requests the offline messages
 * for the phone number in the current profile. The request runs on the IO scheduler and its result
 * is delivered on the main thread. The unread messages in the response are appended to the
 * adapter, and a failure is shown as a toast with the error message.
 */
package cn.fenrator.dcb.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.adapter.OfflineMessageAdapter;
import cn.fenrator.dcb.api.ApiService;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.vo.OfflineMessageListResp;

import com.rallaria.router.RouterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The messages that arrived for the user's phone number while the app was away.
 */
@RouterActivity("message")
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The list starts empty; rows appear only when the response arrives.
        OfflineMessageAdapter adapter = new OfflineMessageAdapter(this, R.layout.item_offline_message, new ArrayList<>());
        listView.setAdapter(adapter);
        setContentView(listView);
        $API.$(ApiService.class).getOfflineMessages(ProfileManager.getInstance().getProfile().getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<OfflineMessageListResp>bindToLifecycle())
                .subscribe(resp -> {
                    // A response without data adds nothing, and the list stays empty.
                    if (resp.getData() != null) {
                        adapter.addItems(resp.getData().getUnReadOfflineMessages());
                    }
                }, error -> showMessage(error.getMessage()));
    }
}
