/*
 * Base activity that injects router fields on creation and marks every activity it starts with the
 * caller's class name under "formActivity". A receiving BaseActivity gets that name back in its
 * formActivity field. It also offers empty initData and setListener hooks and reads the route name
 * from the RouterActivity annotation.
 */
package cn.fenrator.dcb.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.lang.reflect.Field;

import org.json.JSONException;

public class BaseActivity extends ScreenshotActivity {
    @RouterField("formActivity")
    protected String formActivity = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.rallaria.router.Router.injectFields(this);
    }

    public void initData() throws JSONException {
    }

    public void setListener() {
    }

    public Class<? extends BaseActivity> getActivityName() {
        return (Class<? extends BaseActivity>) getClass();
    }

    /**
     * Uses the first value of the class's RouterActivity annotation. Any declared field carrying
     * the annotation overrides it, with a later one in getDeclaredFields order winning. Returns
     * null when neither exists.
     */
    public String getActivityUril(){
        String rest = null;
        Class<? extends BaseActivity> clazz = getActivityName();

        if (clazz.isAnnotationPresent(RouterActivity.class)) {
            RouterActivity rc=clazz.getAnnotation(RouterActivity.class);
            rest = rc.value()[0];
        }

        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(RouterActivity.class)) {
                RouterActivity anno = f.getAnnotation(RouterActivity.class);
                rest = anno.value()[0];
            }
        }
        return rest;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        // Activity's startActivity calls also pass through this overload, so plain starts are
        // tagged too.
        intent.putExtra("formActivity", getClass().getName());
        super.startActivityForResult(intent, i, bundle);
    }
}
