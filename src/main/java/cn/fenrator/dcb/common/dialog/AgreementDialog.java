/*
 * Builds a full-screen, title-less agreement dialog from a layout and turns two fixed character
 * ranges of the layout's own text into links. Each link opens AndroidWebViewActivity with a URL
 * taken from AppConfigCache when it is tapped. The agree and unagree buttons only forward taps to
 * listeners the caller sets, so dismissing is left to the caller. All setup happens in the
 * constructor, which also fills a list of five permission descriptions. The show and dismiss
 * overrides act only when the showing state would change.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.activity.AndroidWebViewActivity;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.model.JurisdictionInfo;
import cn.fenrator.dcb.common.utils.MeizuStatusBarUtils;

import java.util.ArrayList;

/**
 * 相关服务协议
 */

public class AgreementDialog extends Dialog {

    private Button agreeButton;
    private Button unagreeButton;
    private TextView contentView;
    /**
     * Filled in the constructor with exactly five entries, in the order of the switch cases 1 to
     * 5.
     */
    private ArrayList<JurisdictionInfo> jurisdictions;
    /**
     * Stays null until setUnagreeListener is called, and a tap on unagree with no listener does
     * nothing.
     */
    private OnUnagreeListener unagreeListener;
    private OnAgreeListener agreeListener;

    /**
     * Can be called after construction, because the click handler reads the field when the tap
     * happens.
     */
    public void setUnagreeListener(OnUnagreeListener unagreeListener) {
        this.unagreeListener = unagreeListener;
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. It is also the
     * context that starts the web view activity.
     */
    public AgreementDialog(final Context context) {
        super(context, R.style.DialogStyle);
        Activity activity = (Activity) context;

        MeizuStatusBarUtils.setStatusBarDarkIcon(getWindow(),true);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_jurisdiction_agreement, null);
        // requestFeature must come before setContentView, because Android refuses window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Set after setContentView so the window fills the whole screen instead of wrapping the
        // inflated view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only outside touches are blocked here. The back key is not affected by this call.
        setCanceledOnTouchOutside(false);

        contentView = (TextView) findViewById(R.id.fy_content);
        // The link offsets below index into this layout string, so changing the string's wording
        // means moving the offsets as well.
        String contentStr = contentView.getText().toString();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link colour and underline first, and the lines after
                // it override both.
                ds.setColor(Color.parseColor("#4981EE"));
                //取消文字下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, AndroidWebViewActivity.class);
                // The URL is read when the link is tapped, so it reflects the cache at that moment
                // and not when the dialog was built.
                intent.putExtra("url", AppConfigCache.getUserAgreementUrl());
                context.startActivity(intent);
            }
        };

        // The range 9 to 15 is end-exclusive and covers characters 9 to 14, six in all. If the
        // text is shorter than 15 characters, setSpan throws IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(clickableSpan1, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4981EE"));
                //取消文字下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, AndroidWebViewActivity.class);
                intent.putExtra("url", AppConfigCache.getPrivacyUrl());
                context.startActivity(intent);
            }
        };

        // Covers characters 16 to 21. Character 15, between the two links, is not clickable.
        spannableStringBuilder.setSpan(clickableSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 取消点击时的背景色
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would show but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        unagreeButton = (Button) findViewById(R.id.unagreeBtn);
        unagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unagreeListener != null) {
                    unagreeListener.onUnagree();
                }
            }
        });

        agreeButton = (Button) findViewById(R.id.agreeBtn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
            }
        });

        jurisdictions = new ArrayList<>();
        // i runs from 0 to 4 and the switch uses i + 1. Each case adds its own entry, so the list
        // ends with five items in case order.
        for (int i = 0; i < 5; i++) {
            JurisdictionInfo info = new JurisdictionInfo();
            switch (i + 1) {
                case 1:
                    info.setJurisdiction_img(R.drawable.jurisdiction_phone);
                    info.setJurisdiction_name("获取设备信息");
                    info.setJurisdiction_content("当您使用APP时，我们会收集设备信息用户信息安全加固。如您拒绝授权，您的信息安全可能有泄露风险，但这不影响您正常使用i示例城的其他功能。");
                    jurisdictions.add(info);
                    break;
                case 2:
                    info.setJurisdiction_img(R.drawable.jurisdiction_addrerss);
                    info.setJurisdiction_name("获取位置信息");
                    info.setJurisdiction_content("根据您的位置信息，我们将基于当前位置展示对应的天气详情，推荐附近的相关服务和办事网点。如您拒绝授权，您将无法使用这些功能，但是这不影响您正常使用i示例城的其他功能。");
                    jurisdictions.add(info);
                    break;
                case 3:
                    info.setJurisdiction_img(R.drawable.jurisdiction_photo);
                    info.setJurisdiction_name("照片、媒体内容及文件");
                    info.setJurisdiction_content("用于扫一扫、办事服务上传资料、随手拍、实名认证上传照片。如果您拒绝授权，您将无法使用这些功能，但是这不影响您正常使用i示例城的其他功能。");
                    jurisdictions.add(info);
                    break;
                case 4:
                    info.setJurisdiction_img(R.drawable.jurisdiction_voice);
                    info.setJurisdiction_name("麦克风权限");
                    info.setJurisdiction_content("用于语音搜索、智能客户功能。如果您拒绝授权，您将无法使用这些功能，但这不影响您正常使用i示例城的其他功能。");
                    jurisdictions.add(info);
                    break;
                case 5:
                    info.setJurisdiction_img(R.drawable.jurisdiction_addrress_book);
                    info.setJurisdiction_name("通信录权限");
                    info.setJurisdiction_content("用于话费充值功能快速填写本机号码。如果您拒绝授权，您将无法使用这些功能，但这不影响您正常使用i示例城的其他功能。");
                    jurisdictions.add(info);
                    break;
            }
        }
    }

    @Override
    public void show() {
        // Makes a repeated show() harmless while the dialog is already visible.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Makes dismiss() a no-op when the dialog is not showing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Called from the unagree button's click handler. The dialog stays open unless the
     * implementation closes it.
     */
    public interface OnUnagreeListener {
        void onUnagree();
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
