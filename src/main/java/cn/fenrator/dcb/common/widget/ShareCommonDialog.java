/*
 * Builds a full-width share sheet at the bottom of the screen from an inflated layout. It wires
 * fixed share buttons and a configurable grid of targets to ShareDelegate.share, plus a save-image
 * action that checks storage permission before starting DownImageTask. build() must run before
 * setShareType, setShareGrid, setShareTitle, setCancelable and setCanceledOnTouchOutside, because
 * it creates the dialog and looks up the views they use. The shared field shareType is passed into
 * every share call and is rewritten by setShareType and setShareGrid. show2() is the method here
 * that shows the dialog; it first appends one text row per entry in items.
 */
package cn.fenrator.dcb.common.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.ShareGridAdapter;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.model.ShareGridItem;
import cn.fenrator.dcb.common.utils.DownImageTask;
import cn.fenrator.dcb.share.ShareContent;
import cn.fenrator.dcb.share.ShareDelegate;

import com.tencent.smtt.sdk.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareCommonDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Cached in the constructor; build() reads its width for the sheet, and addItemViews() reads
     * its height to cap the scroll area.
     */
    private Display display;
    private LinearLayout itemContainer;
    private TextView cancelView;
    private TextView titleView;
    private TextView supportTelView;
    private TextView shareAppsView;
    private ScrollView scrollView;
    private FixedHeightGridView gridView;
    /**
     * Chooses between the two sets of row backgrounds in addItemViews(); it stays false unless
     * changed elsewhere.
     */
    private boolean bottomStyle = false;
    /**
     * Sent as the last argument of each ShareDelegate.share call; setShareType stores 1 or 2 here,
     * and setShareGrid stores whatever it is given.
     */
    public int shareType = 1;
    /**
     * Passed to ActivityCompat.requestPermissions, so the host Activity sees this value in its
     * permission-result callback.
     */
    private final int requestCode = 123;

    private ShareContent shareContent;


    /**
     * Only stores the context and content and caches the default display; dialog and views stay
     * null until build() runs.
     */
    public ShareCommonDialog(Context context, ShareContent shareContent) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.shareContent = shareContent;
    }

    /**
     * Inflates with a null parent, then sets the minimum width to the screen width so the sheet
     * spans the whole screen.
     */
    @SuppressWarnings("deprecation")
    public ShareCommonDialog build() {
        //获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share_common, null);

        //设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        gridView = view.findViewById(R.id.gridContent);
        shareAppsView = view.findViewById(R.id.tvShareApps);
        scrollView = view.findViewById(R.id.sLayout_content);
        itemContainer = view.findViewById(R.id.lLayout_content);
        titleView=view.findViewById(R.id.txt_title);
        cancelView = view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses at once, unlike the share buttons, which wait before closing.
                dialog.dismiss();
            }
        });

        supportTelView = view.findViewById(R.id.tvSupportTel);

        // With no business config, the support number and title keep the text from the layout.
        if(AppConfigCache.getBusinessConfig() != null){
            supportTelView.setText(AppConfigCache.getBusinessConfig().getSupport().getTel());
            titleView.setText(AppConfigCache.getBusinessConfig().getSupport().getDesc());
        }

        // Each fixed button calls ShareDelegate.share and then posts a dismissal for 1000 ms
        // later, so the dialog stays on screen while the share call starts.
        view.findViewById(R.id.rlPengyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDelegate.share(context,shareContent,"",shareType);

                // The Handler binds to the looper of the thread running the click (the main
                // thread), so the delayed dismiss also runs there.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });
        view.findViewById(R.id.rlwechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDelegate.share(context,shareContent, "",shareType);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });

        view.findViewById(R.id.rlWeiBo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDelegate.share(context,shareContent, "",shareType);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });

        view.findViewById(R.id.rlQQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only fixed button that passes "QQ" as the target label, the same name
                // buildGridItems gives flag "3".
                ShareDelegate.share(context,shareContent, "QQ",shareType);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });

        view.findViewById(R.id.rlMobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDelegate.share(context,shareContent, "",shareType);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });

        view.findViewById(R.id.rlDownLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the content's image instead of sharing; it goes through the same
                // permission check as the grid's save item.
                saveImageToAlbum(context,shareContent.getImageUrl());

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
            }
        });

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The click listeners above read the dialog field only when clicked, so creating the
        // dialog after wiring them is fine.
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Bottom plus horizontal-centre gravity anchors the window at the foot of the screen.
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        return this;
    }

    /**
     * 保存图片
     */
    public void saveImageToAlbum(Context context,String imageUrl) {
        //保存在相册
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Runtime permissions apply only above API 22. When the permission is missing, this
            // branch only asks for it and downloads nothing, so the user must choose the action
            // again after granting. The cast needs the context to be an Activity, or it throws
            // ClassCastException.
            if (ContextCompat.checkSelfPermission(context,  Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
            } else {
                // The image is fetched only for a URL that URLUtil.isValidUrl accepts.
                if (URLUtil.isValidUrl(imageUrl)) {
                    //当已经有写权限时,执行下载图片操作
                    new DownImageTask(context).execute(imageUrl);
                    // The toast shows as soon as the task is started, not when the asynchronous
                    // download finishes.
                    Toast.makeText(context, "已保存至相册", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // At API 22 and below, storage permission is granted at install time, so the code goes
            // straight to the URL check.
            if(URLUtil.isValidUrl(imageUrl)){
                new DownImageTask(context).execute(imageUrl);
                Toast.makeText(context, "已保存至相册", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Requires build() first, because it writes titleView and the grid. Type 1 shows flags
     * 0,1,3,2,4 and type 2 shows flags 0,3,2,6,7 in that order. For example, type 2 yields five
     * cells with the weixin, qq, xinlang, mobile and download icons. Any other value leaves the
     * grid and shareType unchanged.
     */
    public ShareCommonDialog setShareType(int shareType) {
        if(shareType == 1){
            titleView.setText("");
            this.shareType = 1;
            setShareGrid(1,new String[]{"0","1", "3", "2","4"});
        }else if(shareType == 2){
            titleView.setText("");
            this.shareType = 2;
            // 0： 微信，1：朋友圈， 2：新浪微博，3： QQ好友，4：qq空间 6：手机号发送链接 7:下载图片
            setShareGrid(2,new String[]{"0", "3", "2","6","7"});
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    public ShareCommonDialog setShareGrid(int share_type,String[] shareFlagList) {
        // Overwrites shareType even when called directly, so later fixed-button shares use this
        // value too.
        shareType = share_type;
        List<ShareGridItem> shareGridItems= buildGridItems(shareFlagList);
        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, shareGridItems);
        gridView.setAdapter(shareGridAdapter);

        // Replaces any earlier grid click listener; a click dismisses the dialog 2000 ms later,
        // double the fixed buttons' delay.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the cell's ShareGridItem back from the adapter by position, so the cell's
                // name decides the action.
                ShareGridItem shareGridItem= (ShareGridItem) adapterView.getItemAtPosition(i);
                //分享
                if(shareGridItem.getName().contains("")){
                    //保存在相册
                    saveImageToAlbum(context,shareContent.getImageUrl());
                }else {
                    //分享
                    ShareDelegate.share(context,shareContent, shareGridItem.getName(),shareType);
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });

        return this;
    }




    /**
     * Maps each flag string, in input order, to a ShareGridItem with a drawable and a name. A flag
     * outside 0,1,2,3,4,6,7 (such as "5") is skipped, so the list can be shorter than the input,
     * and a repeated flag yields repeated cells. A null array or a null element throws
     * NullPointerException.
     */
    public List<ShareGridItem> buildGridItems(String[] shareFlagList) {
        List<ShareGridItem> shareGridItems = new ArrayList<>();

        for (int x = 0; x < shareFlagList.length; x++) {
            // 0： 微信，1：朋友圈， 2：新浪微博，3： QQ好友，4：qq空间 6：手机号发送链接
            if (shareFlagList[x].equals("0")) {
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_weixin);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);
            } else if (shareFlagList[x].equals("1")) {
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_pengyouquan);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);
            } else if (shareFlagList[x].equals("3")) {
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_qq);
                // The only cell with a non-empty name; the grid listener passes "QQ" on as the
                // share target label.
                shareGridItem.setName("QQ");
                shareGridItems.add(shareGridItem);
            }else if (shareFlagList[x].equals("4")) {
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_zone);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);
            }else if (shareFlagList[x].equals("2")) {
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_xinlang);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);
            }else if(shareFlagList[x].equals("6")){
                ShareGridItem shareGridItem = new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_mobile);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);

            }else if(shareFlagList[x].equals("7")){
                ShareGridItem shareGridItem= new ShareGridItem();
                shareGridItem.setRID(R.drawable.icon_download);
                shareGridItem.setName("");
                shareGridItems.add(shareGridItem);
            }
        }

        return shareGridItems;
    }



    /**
     * Sets the text of the tvShareApps view, not the dialog title; build() must have run.
     */
    public ShareCommonDialog setShareTitle(String titleStr) {
        shareAppsView.setText(titleStr);
        return this;
    }

    public ShareCommonDialog setCancelable(boolean cancel) {
        // Throws NullPointerException if build() has not run, because dialog is still null.
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareCommonDialog setCanceledOnTouchOutside(boolean cancel) {
        // Like setCancelable, this needs the dialog that build() creates.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * addItemViews passes the row's 1-based position, so the first row reports 1.
     */
    public interface OnSheetItemClickListener {
        void onSelected(int which);
    }

    /**
     * Each constant's value is passed to Color.parseColor when a row is styled.
     */
    public enum SheetColor {
        Blue(""), Red(""), Block("");

        private String value = "";

        private SheetColor(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * One action-sheet row; a null color falls back to Blue in addItemViews().
     */
    public class SheetItem {
        String text;
        OnSheetItemClickListener listener;
        SheetColor color;
    }

    /**
     * The rows addItemViews() renders; when it is null or empty, show2() shows the dialog with no
     * extra rows.
     */
    private List<SheetItem> items;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    private void addItemViews() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int size = items.size();

        // With 7 or more rows, the scroll view is capped at half the display height so the rows
        // scroll instead of growing the sheet.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }

        // The loop is 1-based, so items.get(index - 1) reads the entry, and index is also what the
        // listener receives.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem sheetItem = items.get(index - 1);
            String strItem = sheetItem.text;
            SheetColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.listener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // A lone row gets the single (or bottom) selector. Take 3 rows: normally they get top,
            // middle, bottom; with bottomStyle they get middle, middle, bottom, because the top
            // shape is never used.
            if (size == 1) {
                if (this.bottomStyle) {
                    textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (this.bottomStyle) {
                    if (index >= 1 && index < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (index == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (index < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetColor.Blue.getValue()));
            } else {
                textView.setTextColor(Color.parseColor(color.getValue()));
            }

            // Converts 45dp to pixels with rounding. At density 2.0 that is 90.5, truncated to 90;
            // at 1.5 it is 67.5 + 0.5, giving 68.
            float scale = context.getResources().getDisplayMetrics().density;
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so its work starts while the dialog is
                    // still showing.
                    listener.onSelected(index);
                    dialog.dismiss();
                }
            });

            itemContainer.addView(textView);
        }
    }

    /**
     * Each call appends the rows to itemContainer again, since the container is not cleared first.
     */
    public void show2() {
        addItemViews();
        dialog.show();
    }

}
