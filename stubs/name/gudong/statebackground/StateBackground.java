// Stand-in for the statebackground library: a one-colour background drawn lighter while pressed.
package name.gudong.statebackground;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

public class StateBackground {

    public static Drawable create(Context context, int colorRes, float pressedAlpha) {
        int color = ContextCompat.getColor(context, colorRes);
        ColorDrawable pressed = new ColorDrawable(color);
        pressed.setAlpha((int) (255 * pressedAlpha));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }
}
