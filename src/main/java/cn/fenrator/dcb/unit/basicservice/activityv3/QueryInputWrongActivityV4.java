/*
 * Shows the service entry for one query type and lets the user delete the record named by the
 * route's cnsId and familyId. initData finds the cached trade-record entry whose type matches the
 * route's type and shows its icon and name. The delete button posts both ids as a JSON body on an
 * I/O thread. Back on the main thread it shows the response message and closes, or shows a
 * request-error toast if the call fails.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://inputWrongAccNoQuery")
public class QueryInputWrongActivityV4 extends BaseActivity {
    ImageButton leftButton;
    TextView titleView, queryPlanView, queryTipView, deleteButton, navTitleView;
    RelativeLayout leftLayout;
    private RecyclingImageView businessIconView;
    private TextView businessNameView;
    /**
     * Route parameters, each empty by default; cnsId and familyId form the delete request body,
     * and type selects which service entry is displayed.
     */
    @RouterField("cnsId")
    String cnsId = "";
    @RouterField("familyId")
    String familyId = "";
    @RouterField("type")
    String queryType = "";

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        queryPlanView = (TextView) findViewById(R.id.tvqueryplan);
        queryTipView = (TextView) findViewById(R.id.tvqueryTip);
        deleteButton = (TextView) findViewById(R.id.btnDelete);
        navTitleView = (TextView) findViewById(R.id.navTitle);
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        businessNameView = (TextView) findViewById(R.id.tvBusinessName);
        businessIconView = (RecyclingImageView) findViewById(R.id.ivBusinessIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_input_wrong);
        initViews();
        // Of the ids registered here, onClick acts only on lrLeft and btnDelete; taps on the other
        // two do nothing.
        OnClick(R.id.lrLeft, R.id.tvqueryplan, R.id.tvqueryTip, R.id.btnDelete);
        initData();
    }

    @Override
    public void initData() {
        titleView.setText("缴费查询");
        final ServiceBean bean = ServiceConfigCache.getInstance().getServiceBean();
        if (bean != null) {
            List<SimpleIconBean> list = bean.getTradeRecordList();
            if (list != null) {
                // Every entry is checked without stopping, so if several share the type the last
                // match's icon and name remain; with no match the views keep their layout
                // contents.
                for (SimpleIconBean info : list) {
                    if (queryType != null) {
                        if (queryType.equals(info.getType())) {
                            $Image.$(businessIconView, info.getIcon());
                            businessNameView.setText(info.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * The parameters shadow the fields of the same names; onClick passes the fields themselves.
     */
    private void submitQuery(String cnsId, String familyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", cnsId);
        jsonObject.put("familyId", familyId);
        // subscribeOn runs the request on the I/O scheduler and observeOn delivers the callbacks
        // on the main thread, where the dialog, toasts and finish are called.
        $API.createDcbService(CnsFamilyApi.class).deleteCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StateResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Shown as soon as the subscription starts, before the request goes out.
                showLoadingDialog();
            }

            @Override
            public void onNext(StateResp stateResp) {
                showResult(stateResp);
            }

            // The screen closes after any response, whatever its message says; the dialog is then
            // hidden by onComplete.
            public void showResult(StateResp stateResp) {
                showToast(stateResp.getMsg());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // An Observable ends with either onError or onComplete, never both, so the dialog
                // must be hidden on this path as well.
                hideLoadingDialog();
                Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lrLeft) {
            finish();
        } else if (id == R.id.btnDelete) {
            submitQuery(cnsId, familyId);
        }
    }
}
