package cn.fenrator.dcb.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.state.StateHolder;

import com.rallaria.router.RouterActivity;

import java.lang.reflect.Field;

public abstract class BaseFragmentActivity extends ScreenshotActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StateHolder.getInstance().getStatus() == -1) {
            com.rallaria.router.Router.startActivity(this, "dcb://launch");
            finish();
        }
    }

    public Class<? extends BaseFragmentActivity> getActivityName() {
        return this.getClass();
    }

    /*
     *
     * 这个方法只认第一条数据
     */
    public String getActivityUril() {
        String url = null;
        Class<? extends BaseFragmentActivity> activity = getActivityName();
        if (activity.isAnnotationPresent(RouterActivity.class)) {
            RouterActivity annotation = activity.getAnnotation(RouterActivity.class);
            String[] strings = annotation.value();
            url = strings[0];
        }

        // getDeclaredFields sees only the runtime subclass's own fields, not inherited ones.
        Field[] fields = activity.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(RouterActivity.class)) {
                RouterActivity annotation = field.getAnnotation(RouterActivity.class);
                String[] strings = annotation.value();
                url = strings[0];
            }
        }
        return url;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeating the check here catches a status that became -1 while this screen was in the
        // background.
        if (StateHolder.getInstance().getStatus() == -1) {
            com.rallaria.router.Router.startActivity(this, "dcb://launch");
            finish();
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
