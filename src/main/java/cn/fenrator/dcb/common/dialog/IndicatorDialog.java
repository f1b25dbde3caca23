/*
 * Builds a dialog that shows a RecyclerView inside a card with a small square arrow view beside
 * it, all sized from an IndicatorBuilder. The constructor fixes the arrow size and calls
 * buildDialog, which puts the arrow and the content into one LinearLayout in arrow order and gives
 * the window its first gravity and size. Once the list is first laid out, a one-shot global-layout
 * listener calls updateLayout. That method clamps the height, places and paints the arrow, and
 * resizes the window. showAt and showAtOffset turn an anchor view into window x/y using the
 * gravity set by applyWindow, then showAtPosition attaches the adapter and shows the dialog.
 */
package cn.fenrator.dcb.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.fenrator.dcb.common.R;
import com.jiang.android.indicatordialog.BaseDrawable;
import com.jiang.android.indicatordialog.TriangleDrawable;
import com.jiang.android.indicatordialog.Utils;

/**
 * Arrow directions (builder.arrowDirection): 12 top, 13 bottom, 14 left, 15 right.
 * Alignments (builder.align): 688 left, 689 right, anything else centered.
 */
public class IndicatorDialog {

    /**
     * Shared by every instance, so changing it affects only dialogs built afterwards.
     */
    public static float indicatorRatio = 0.1f;//default arrow size as a fraction of the dialog width

    private Activity activity;

    private IndicatorBuilder builder;
    private Dialog dialog;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private CardView cardView;
    private RecyclerView recyclerView;
    private View arrowView;
    private View anchorView;

    /**
     * Overwritten by applyWindow while the constructor runs, so positionAt always reads the
     * aligned value rather than this initial one.
     */
    int gravity = Gravity.TOP | Gravity.LEFT;
    private int arrowSize;
    /**
     * Includes the arrow for left and right arrows; dialogHeight is set only once updateLayout
     * runs.
     */
    private int dialogWidth;
    private int dialogHeight;

    public IndicatorDialog(Activity activity, IndicatorBuilder builder) {
        this.activity = activity;
        this.builder = builder;
        // A zero or negative custom size falls back to width times indicatorRatio, truncated:
        // width 400 gives a 40 px arrow.
        if (this.builder.arrowSize <= 0) {//use default
            this.arrowSize = (int) (this.builder.width * indicatorRatio);
        } else {//use custom
            this.arrowSize = this.builder.arrowSize;
        }

        // Must come after arrowSize is set, because addArrow and the width calculations read it.
        buildDialog();
    }

    public static IndicatorDialog create(Activity activity, IndicatorBuilder builder) {
        return new IndicatorDialog(activity, builder);
    }

    private void buildDialog() {
        if (builder.dimEnabled) {
            dialog = new Dialog(activity, R.style.J_DIalog_Style_Dim_enable);
        } else {
            dialog = new Dialog(activity, R.style.J_DIalog_Style_Dim_disable);
        }
        rootLayout = new LinearLayout(activity);

        // Top and bottom arrows stack with the content, so the width stays builder.width. Side
        // arrows sit next to the content, so the root grows by the arrow: 400 + 40 = 440.
        if (builder.arrowDirection == TriangleDrawable.TOP || builder.arrowDirection == TriangleDrawable.BOTTOM) {
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            this.dialogWidth = builder.width;
        } else {
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.dialogWidth = builder.width + arrowSize;
        }

        // A non-positive builder height means wrap content here; the real height is settled later
        // in updateLayout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.dialogWidth, builder.height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height);
        rootLayout.setLayoutParams(lp);

        // Child order decides which side the arrow is on. It is added before the content for top
        // and left, and after it (below) for bottom and right.
        if (builder.arrowDirection == TriangleDrawable.TOP || builder.arrowDirection == TriangleDrawable.LEFT) {
            addArrow();
        }

        inflateContent();

        if (builder.arrowDirection == TriangleDrawable.BOTTOM || builder.arrowDirection == TriangleDrawable.RIGHT) {
            addArrow();
        }

        dialog.setContentView(rootLayout);
        // The first window size uses the raw builder height; updateLayout replaces it with the
        // measured, clamped height.
        applyWindow(builder.height);
    }

    private void inflateContent() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot true, inflate returns the root passed in, so contentLayout is
        // rootLayout itself and the lookups below search the whole tree.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.dialog_indicator, rootLayout, true);
        cardView = (CardView) contentLayout.findViewById(R.id.j_dialog_card);

        cardView.setCardBackgroundColor(builder.backgroundColor);
        cardView.setRadius(builder.radius);

        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.j_dialog_rv);


        // The cast requires the list's parent in dialog_indicator to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // A right arrow narrows the list by the arrow size: 400 - 40 = 360.
        int realWidth = builder.arrowDirection == TriangleDrawable.RIGHT ? builder.width - arrowSize : builder.width;
        params.width = realWidth;
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundColor(builder.backgroundColor);

        // The list's height is only known after layout, so the final sizing is deferred to this
        // listener.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Removed first so it runs once; the layout changes made by updateLayout would
                // otherwise trigger it again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int rvHeight = recyclerView.getHeight();

                updateLayout(rvHeight);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void updateLayout(int rvHeight) {

        // Vertical stacking adds the arrow to the list height: 300 + 40 = 340. Side arrows add
        // nothing because they sit beside the list.
        int dh = rvHeight + (builder.arrowDirection == TriangleDrawable.TOP || builder.arrowDirection == TriangleDrawable.BOTTOM ? arrowSize : 0);

        // With builder height 320 and dh 340, the height becomes 320. For a bottom arrow the list
        // shrinks to 280, so the arrow after it still fits.
        if (builder.height > 0 && dh >= builder.height) {
            this.dialogHeight = builder.height;
            if (builder.arrowDirection == TriangleDrawable.BOTTOM) rvHeight = this.dialogHeight - arrowSize;
        } else {
            this.dialogHeight = dh;
        }

        ViewGroup.LayoutParams llParams = rootLayout.getLayoutParams();

        //check screen
        int realHeightAvailable;
        // Available height depends on the arrow direction. A top arrow gets the space below the
        // anchor, and a bottom arrow the space above it minus the status bar. Side arrows, or no
        // anchor yet (showAtPosition called directly), get the content area height.
        if (anchorView != null) {
            int[] anchorLoc = new int[2];
            anchorView.getLocationInWindow(anchorLoc);

            int screenHeight = Utils.getScreenSize(activity)[1];

            if (builder.arrowDirection == TriangleDrawable.TOP) {
                realHeightAvailable = screenHeight - anchorLoc[1] - anchorView.getHeight();
            } else if (builder.arrowDirection == TriangleDrawable.BOTTOM) {
                realHeightAvailable = anchorLoc[1] - Utils.getStatusBarHeight(activity);
            } else {
                realHeightAvailable = Utils.getContentSize(activity)[1];
            }
        } else {
            realHeightAvailable = Utils.getContentSize(activity)[1];
        }
        // Second clamp against the screen space, again shrinking the list for a bottom arrow.
        if (this.dialogHeight > realHeightAvailable) {
            this.dialogHeight = realHeightAvailable;
            if (builder.arrowDirection == TriangleDrawable.BOTTOM) rvHeight = this.dialogHeight - arrowSize;
        }

        llParams.height = this.dialogHeight;
        rootLayout.setLayoutParams(llParams);

        // Only a bottom arrow writes the clamped list height back, since the arrow follows the
        // list in the layout.
        if (builder.arrowDirection == TriangleDrawable.BOTTOM) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = rvHeight;
            recyclerView.setLayoutParams(lp);
        }

        //update arrowView location
        LinearLayout.LayoutParams llParams2 = (LinearLayout.LayoutParams) arrowView.getLayoutParams();

        // arrowRatio places the arrow's centre along the width: width 400, ratio 0.25, arrow 40
        // gives leftMargin 100 - 20 = 80.
        if (builder.arrowDirection == TriangleDrawable.TOP) {
            llParams2.leftMargin = (int) (builder.width * builder.arrowRatio) - arrowSize / 2;
        } else if (builder.arrowDirection == TriangleDrawable.BOTTOM) {
            llParams2.leftMargin = (int) (builder.width * builder.arrowRatio) - arrowSize / 2;
        } else {
            // Side arrows take their margin from the final height. The window is then raised by
            // the same fraction, so the arrow lines up with the anchor's vertical centre set in
            // positionAt. For example, height 340 and ratio 0.5 give topMargin 150 and lp.y
            // reduced by 170.
            llParams2.topMargin = (int) (this.dialogHeight * builder.arrowRatio) - arrowSize / 2;

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y -= (int) (this.dialogHeight * builder.arrowRatio);
            dialogWindow.setAttributes(lp);
        }
        arrowView.setLayoutParams(llParams2);

        // Without a custom drawable, a triangle is built from the arrow direction and the card's
        // background colour.
        BaseDrawable background;
        if (builder.arrowDrawable == null) {
            background = new TriangleDrawable(builder.arrowDirection, builder.backgroundColor);
        } else {
            background = builder.arrowDrawable;
        }
        background.setBounds(arrowView.getLeft(), arrowView.getTop(), arrowView.getRight(), arrowView.getBottom());
        arrowView.setBackgroundDrawable(background);

        rootLayout.requestLayout();

        // The window is resized to the final clamped height.
        applyWindow(this.dialogHeight);
    }

    /**
     * addView without params gives the child default LinearLayout.LayoutParams, which is why the
     * cast below holds; the arrow is a square of arrowSize.
     */
    private void addArrow() {
        arrowView = new View(activity);
        rootLayout.addView(arrowView);

        LinearLayout.LayoutParams llParams2 = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        llParams2.width = llParams2.height = arrowSize;
        arrowView.setLayoutParams(llParams2);
    }

    private void applyWindow(int rHeight) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);


        // An animationStyle of 0 keeps the window's default animations.
        if (builder.animationStyle != 0)
            dialogWindow.setWindowAnimations(builder.animationStyle);//set animation

        //set location
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Vertical gravity is BOTTOM only for a bottom arrow, so lp.y is then counted up from the
        // screen bottom. RIGHT alignment likewise makes lp.x count from the right edge.
        if (builder.align == 689) {
            gravity = (builder.arrowDirection == TriangleDrawable.BOTTOM ? Gravity.BOTTOM : Gravity.TOP) | Gravity.RIGHT;
        } else if (builder.align == 688) {
            gravity = (builder.arrowDirection == TriangleDrawable.BOTTOM ? Gravity.BOTTOM : Gravity.TOP) | Gravity.LEFT;
        } else {
            gravity = (builder.arrowDirection == TriangleDrawable.BOTTOM ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        }

        dialogWindow.setGravity(gravity);    //set align

        lp.width = builder.width;
        lp.height = rHeight;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Returns this so it can be chained before a show call.
     */
    public IndicatorDialog setOutsideTouchCancelable(boolean isOutsideTouchCancelable) {
        dialog.setCanceledOnTouchOutside(isOutsideTouchCancelable);
        return this;
    }

    /**
     * pop at anchor view
     *
     * @param anchorView anchor view
     */
    public void showAt(View anchorView) {
        showAtOffset(anchorView, 0, 0);
    }

    /**
     * pop at anchor view with offset
     *
     * @param anchorView anchor view
     * @param offsetX    x offset
     * @param offsetY    y offset
     */
    public void showAtOffset(View anchorView, int offsetX, int offsetY) {

        // Shifts x so the arrow's centre lines up with the anchor's centre. Take a top arrow, left
        // align, anchor width 100, dialog 400 and ratio 0.25: 50 - 100 = -50. With right align,
        // measured from the right edge, the shift is 50 - 300 = -250. Centred alignment adds no
        // shift.
        int arrowOffset;
        if (builder.arrowDirection != TriangleDrawable.TOP && builder.arrowDirection != TriangleDrawable.BOTTOM) {
            if (builder.align == 689) {
                arrowOffset = anchorView.getWidth() - arrowSize / 2;
            } else if (builder.align == 688) {
                arrowOffset = anchorView.getWidth() - arrowSize / 2;
            } else {
                arrowOffset = 0;
            }
        } else {
            if (builder.align == 688) {
                arrowOffset = anchorView.getWidth() / 2 - (int) (builder.width * builder.arrowRatio);
            } else if (builder.align == 689) {
                arrowOffset = anchorView.getWidth() / 2 - (builder.width - (int) (builder.width * builder.arrowRatio));
            } else {
                arrowOffset = 0;
            }
        }

        positionAt(anchorView, offsetX + arrowOffset, offsetY);
    }

    private void positionAt(View anchorView, int offsetX, int offsetY) {
        // Stored so updateLayout can clamp the height against the space around this anchor.
        this.anchorView = anchorView;
        int[] anchorLoc = new int[2];
        anchorView.getLocationInWindow(anchorLoc);

        int screenHeight = Utils.getScreenSize(activity)[1];
        int screenWidth = Utils.getScreenSize(activity)[0];


        int xPos;
        //locate x
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            xPos = screenWidth - anchorLoc[0] - anchorView.getWidth();
        } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            xPos = anchorLoc[0];
        } else {
            xPos = 0;
        }
        xPos += offsetX;
        // Negative results are clamped to 0, measured from the gravity edge.
        xPos = xPos < 0 ? 0 : xPos;

        // A bottom arrow measures y up from the bottom, from the anchor's top plus the navigation
        // bar. A top arrow starts at the anchor's bottom; both overlap the anchor by half an
        // arrow. Side arrows use the anchor's centre and are raised later in updateLayout.
        int yPos;

        //locate y
        if (builder.arrowDirection == TriangleDrawable.BOTTOM)
            yPos = screenHeight - anchorLoc[1] + Utils.getNavigationBarHeight(activity) - arrowSize / 2;
        else if (builder.arrowDirection == TriangleDrawable.TOP)
            yPos = anchorLoc[1] + anchorView.getHeight() - arrowSize / 2;
        else {
            yPos = anchorLoc[1] + anchorView.getHeight() / 2;
        }
        yPos += offsetY;
        yPos = yPos < 0 ? 0 : yPos;

        showAtPosition(xPos, yPos);
    }

    /**
     * pop at a specific location
     *
     * @param posX x pos
     * @param posY y pos
     */
    public void showAtPosition(int posX, int posY) {
        // Items are attached just before show, so the first layout, which triggers updateLayout,
        // measures them.
        recyclerView.setLayoutManager(builder.layoutManager);
        recyclerView.setAdapter(builder.adapter);

        this.setWindowPosition(posX, posY);

        dialog.show();
    }

    private void setWindowPosition(int x, int y) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = x;
        lp.y = y;
        dialogWindow.setAttributes(lp);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
