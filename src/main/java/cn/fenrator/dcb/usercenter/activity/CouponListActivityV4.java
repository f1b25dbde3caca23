/*
 * Lists the user's coupons in two lists, redeems an exchange code and deletes checked coupons.
 * Every server call goes through call, which runs it off the main thread and passes on only
 * successful responses; each change then ends in loadCoupons, which rebuilds both adapters from
 * fresh data. The managing flag is the shared state: it decides whether rows are selectable,
 * whether taps toggle coupons and whether the delete button shows.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.adapter.ExpiredCouponAdapter;
import cn.fenrator.dcb.usercenter.adapter.NotExpiredCouponAdapter;
import cn.fenrator.dcb.usercenter.api.CouponApi;
import cn.fenrator.dcb.usercenter.vo.CouponListResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的优惠券: the coupons still valid and the expired ones, exchanging a code for a coupon, and
 * deleting the coupons picked in manage mode.
 */
@RouterActivity("dcb://couponlist")
public class CouponListActivityV4 extends BaseActivity {

    private ListView notExpiredList;
    private ListView expiredList;
    private EditText exchangeCodeEdit;
    private TextView manageText;
    private View deleteButton;
    private NotExpiredCouponAdapter notExpiredAdapter;
    private ExpiredCouponAdapter expiredAdapter;
    private boolean managing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        notExpiredList = $(R.id.listNotExpiredCoupon);
        expiredList = $(R.id.listExpiredCoupon);
        exchangeCodeEdit = $(R.id.etExchangeCode);
        manageText = $(R.id.tvRight);
        deleteButton = $(R.id.btnDelete);
        OnClick(R.id.ibLeft, R.id.btnExchange, R.id.tvRight, R.id.btnDelete);
        // The lambdas read the adapter fields at tap time, so they use the adapters of the latest
        // load.
        notExpiredList.setOnItemClickListener((parent, view, position, id) -> toggle(notExpiredAdapter.getItem(position)));
        expiredList.setOnItemClickListener((parent, view, position, id) -> toggle(expiredAdapter.getItem(position)));
        loadCoupons();
    }

    private void loadCoupons() {
        call($API.$(CouponApi.class).listCouponsByUserId(), resp -> {
            // New adapters are built on each load from freshly parsed beans, so checked marks from
            // before are gone after a reload.
            notExpiredAdapter = new NotExpiredCouponAdapter(this, R.layout.list_item_coupon, resp.getData().getNotExpiredCoupons());
            expiredAdapter = new ExpiredCouponAdapter(this, R.layout.list_item_coupon_expired, resp.getData().getExpiredCoupons());
            notExpiredAdapter.setSelectable(managing);
            expiredAdapter.setSelectable(managing);
            notExpiredList.setAdapter(notExpiredAdapter);
            expiredList.setAdapter(expiredAdapter);
            // The expired title hides when that list is empty, and the empty-state view shows only
            // when both lists are empty; counts 0 and 2 keep it hidden.
            $(R.id.tvExpiredTitle).setVisibility(expiredAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            $(R.id.noCouponPaper).setVisibility(notExpiredAdapter.getCount() + expiredAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /** Runs the request; a status other than 200 shows the server's message instead. */
    private <T extends BaseResponse<?>> void call(Observable<T> request, io.reactivex.functions.Consumer<T> onSuccess) {
        // Work runs on an io thread and results return on the main thread, so onSuccess may touch
        // views; bindToLifecycle ties the subscription to the activity. An exception thrown inside
        // onSuccess is routed by RxJava's lambda observer to the error consumer, showing the
        // network toast.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(resp -> {
                    if (resp.getStatus() == BaseResp.SUCC) {
                        onSuccess.accept(resp);
                    } else {
                        showToast(resp.getMsg());
                    }
                }, e -> showToast("网络异常，请稍后重试"));
    }

    /**
     * Builds a one-key JSON body with fastjson; json("couponId", "c1") sends {"couponId":"c1"} as
     * UTF-8 JSON.
     */
    private RequestBody json(String key, String value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
    }

    private void toggle(CouponListResp.CouponBean coupon) {
        // Outside manage mode a row tap does nothing.
        if (!managing) return;
        coupon.setChecked(!coupon.isChecked());
        // The coupon may sit in either list, so both adapters redraw.
        notExpiredAdapter.notifyDataSetChanged();
        expiredAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnExchange) {
            // Trimmed so a code of only spaces counts as empty and gets the prompt instead of a
            // request.
            String code = exchangeCodeEdit.getText().toString().trim();
            if (StringValidator.isEmpty(code)) {
                Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                return;
            }
            call($API.$(CouponApi.class).exchangeCoupon(json("exchangeCode", code)), resp -> {
                // On success the server's message is shown, the field cleared and the list
                // reloaded so the new coupon appears.
                showToast(resp.getMsg());
                exchangeCodeEdit.setText("");
                loadCoupons();
            });
        } else if (id == R.id.tvRight) {
            managing = !managing;
            manageText.setText(managing ? "完成" : "管理");
            deleteButton.setVisibility(managing ? View.VISIBLE : View.GONE);
            // Reloading rebuilds the adapters with the new selectable state, which also clears
            // every checked mark.
            loadCoupons();
        } else if (id == R.id.btnDelete) {
            // Adapters are null until a first load succeeds, and until then there is nothing to
            // delete.
            if (notExpiredAdapter == null || expiredAdapter == null) return;
            // Walks both lists as one index range: with 2 unexpired and 3 expired coupons, i 0 to
            // 1 read unexpired items 0 to 1 and i 2 to 4 read expired items 0 to 2.
            for (int i = 0; i < notExpiredAdapter.getCount() + expiredAdapter.getCount(); i++) {
                CouponListResp.CouponBean coupon = i < notExpiredAdapter.getCount()
                        ? notExpiredAdapter.getItem(i) : expiredAdapter.getItem(i - notExpiredAdapter.getCount());
                if (coupon.isChecked()) {
                    // One delete request goes out per checked coupon and each success reloads the
                    // lists; manage mode stays on afterwards.
                    call($API.$(CouponApi.class).deleteCoupon(json("couponId", coupon.getCouponId())), resp -> loadCoupons());
                }
            }
        }
    }
}
