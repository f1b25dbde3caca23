/*
 * Card-type chooser opened through the oilSelectType route from the first tab of
 * RefuelCardSelectActivityV4. Both card layouts open the same refuelCardAccount route and differ
 * only in the cardType value appended, while back finishes the screen. onCreate sets the layout,
 * finds the three views and passes their ids to OnClick, whose clicks onViewClicked handles.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.utils.URLUtils;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

@RouterActivity("oilSelectType")
public class RefuelCardTypeActivityV4 extends BaseActivity
{
    RelativeLayout backButton;
    RelativeLayout cardShiYouLayout;
    RelativeLayout cardShiHuaLayout;

    private void initViews() {
        backButton = (RelativeLayout) findViewById( R.id.lrLeft );
        cardShiYouLayout = (RelativeLayout) findViewById( R.id.rlCardShiYou );
        cardShiHuaLayout = (RelativeLayout) findViewById( R.id.rlCardShiHua );
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_cardtype_select_v4 );
        initViews();
        OnClick( R.id.lrLeft, R.id.rlCardShiYou, R.id.rlCardShiHua );
    }

    @Override
    public void onViewClicked( View view ) {
        int viewId = view.getId();
        if ( viewId == R.id.lrLeft ) {
            finish();
        } else if ( viewId == R.id.rlCardShiYou ) {
            Router.startActivity( this,
                            URLUtils.appendParam( "dcb://refuelCardAccount", "cardType", "cnpc" ) );
        } else if ( viewId == R.id.rlCardShiHua ) {
            Router.startActivity( this,
                            URLUtils.appendParam( "dcb://refuelCardAccount", "cardType", "sinopec" ) );
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

}
