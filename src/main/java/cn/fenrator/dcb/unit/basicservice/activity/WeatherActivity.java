package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;

import com.rallaria.router.RouterActivity;

import org.json.JSONException;

@RouterActivity("dcb://weather")
public class WeatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() throws JSONException {

    }
}
