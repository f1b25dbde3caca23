/*
 * Fills one smart customer-service chat row by choosing one of five sub-layouts from the entry's
 * answer type code and showing only that one. "05" shows a question and "01" a plain answer. "02"
 * adds an action button, and "03" and "04" add a list of tappable items with an optional "more"
 * link. convert first hides every section, fills the one that matches, and makes it visible at the
 * end through finalShowView. Every click hands the entry's Android action string either to Router
 * or, for "tel:" actions, to the phone dialer.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.KeywordHighlighter;
import cn.fenrator.dcb.unit.basicservice.model.SmartChatInfo;
import cn.fenrator.thirdparty.manager.$Image;
import com.rallaria.router.Router;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 智能客服的适配器
 *
 */

public class SmartChatAdapter extends BaseViewHolderAdapter<SmartChatInfo> {

    public SmartChatAdapter(Context context, int resource, List<SmartChatInfo> entities) {
        super(context, resource, entities);
    }

    /**
     * Expects getAnswerType() to be non-null, because equals is called on it directly. Type "02"
     * reads getButton(), and types "03" and "04" read getDetail() and its item list.
     */
    @Override
    protected void convert(AdapterViewHolder holder, final SmartChatInfo info) {

        //初始化界面
        View question = holder.findView(R.id.question);
        View answer01 = holder.findView(R.id.answer01);
        View answer02 = holder.findView(R.id.answer02);
        View answer03 = holder.findView(R.id.answer03);
        View answer04 = holder.findView(R.id.answer04);
        // Every section is hidden before the type check, so only the section chosen below becomes
        // visible. A type outside "01" to "05" leaves the whole row hidden.
        question.setVisibility(View.GONE);
        answer01.setVisibility(View.GONE);
        answer02.setVisibility(View.GONE);
        answer03.setVisibility(View.GONE);
        answer04.setVisibility(View.GONE);
        //在这里对界面的每种可能显示进行初始化
        View finalShowView = null;
        //设置对应的界面的显示内容
        if (info.getAnswerType().equals("05")) {
            // Type "05" uses the question layout and sets its text only.
            TextView msg = (TextView) question.findViewById(R.id.msg);
            msg.setText(info.getAnswerTxt());
            finalShowView = question;
        } else if (info.getAnswerType().equals("01")) {
            TextView msg = (TextView) answer01.findViewById(R.id.msg);
            msg.setText(info.getAnswerTxt());
            finalShowView = answer01;
        } else if (info.getAnswerType().equals("02")) {
            TextView msg = (TextView) answer02.findViewById(R.id.msg);
            msg.setText(info.getAnswerTxt());
            finalShowView = answer02;
            // The button's label and its click action both come from info.getButton(). The button
            // and action are read again when clicked, not when bound.
            TextView btn = (TextView) answer02.findViewById(R.id.btn);
            btn.setText(info.getButton().getBtnTxt());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 调起拨号
                        if (info.getButton().getAction().getAndroid().contains("tel:")) {
                            // An action string containing "tel:" is parsed as a URI and dialed
                            // directly with ACTION_CALL. Any other string is passed to Router as a
                            // route.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(info.getButton().getAction().getAndroid()));
                            // If CALL_PHONE has not been granted, the click just returns. No
                            // permission request is made here.
                            if (ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return ;
                            }
                            v.getContext().startActivity(intent);
                        }
                        else {
                            Router.startActivity(v.getContext(),info.getButton().getAction().getAndroid());
                        }

                    } catch (Exception e) {
                        // Any exception in the click, such as a null button or action or a failed
                        // launch, is caught and printed instead of propagating.
                        e.printStackTrace();
                    }
                }
            });
        } else if (info.getAnswerType().equals("03")) {
            TextView msg = (TextView) answer03.findViewById(R.id.msg);
            msg.setText(info.getAnswerTxt());
            finalShowView = answer03;
            final SmartChatInfo.Detail detail = info.getDetail();
            LinearLayout container = (LinearLayout) answer03.findViewById(R.id.container);
            // The container is emptied first so item views from an earlier bind of this holder do
            // not pile up.
            container.removeAllViews();

            for (final SmartChatInfo.Item item : detail.getItems()) {
                // Each item gets a freshly inflated row, and tapping that row routes to the item's
                // own Android action.
                View itemLayout = View.inflate(answer03.getContext(), R.layout.item_item_smartchat_answer03, null);
                container.addView(itemLayout);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.startActivity(view.getContext(), item.getAction().getAndroid());
                    }
                });
                RecyclingImageView icon = (RecyclingImageView) itemLayout.findViewById(R.id.icon);
                TextView title = (TextView) itemLayout.findViewById(R.id.title);
                View line = itemLayout.findViewById(R.id.line);
                // The divider is hidden only on the last item. With three items, index 2 equals
                // size - 1 and is set to GONE. indexOf relies on equals, so equal items find the
                // first match.
                line.setVisibility(detail.getItems().indexOf(item) == detail.getItems().size() - 1 ? View.GONE : View.VISIBLE);
                $Image.$(icon, item.getIcon());
                title.setText(item.getTxt());
            }

            TextView more = (TextView) answer03.findViewById(R.id.more);
            // Visibility is set in both branches, so a reused holder cannot keep a stale "more"
            // link.
            more.setVisibility(detail.getMore() != null ? View.VISIBLE : View.GONE);
            if (detail.getMore() != null) {
                more.setText(detail.getMore().getTxt());
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Router.startActivity(v.getContext(), detail.getMore().getAction().getAndroid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (info.getAnswerType().equals("04")) {
            TextView msg = (TextView) answer04.findViewById(R.id.msg);
            msg.setText(info.getAnswerTxt());
            finalShowView = answer04;

            //在这里显示图和文
            final SmartChatInfo.Detail detail = info.getDetail();
            LinearLayout container = (LinearLayout) answer04.findViewById(R.id.container);
            container.removeAllViews();

            for (final SmartChatInfo.Item item : detail.getItems()) {
                View itemLayout = View.inflate(answer04.getContext(), R.layout.item_item_smartchat_answer04, null);
                container.addView(itemLayout);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.startActivity(view.getContext(), item.getAction().getAndroid());
                    }
                });
                RecyclingImageView icon = (RecyclingImageView) itemLayout.findViewById(R.id.icon);
                TextView title = (TextView) itemLayout.findViewById(R.id.title);
                View line = itemLayout.findViewById(R.id.line);
                line.setVisibility(detail.getItems().indexOf(item) == detail.getItems().size() - 1 ? View.GONE : View.VISIBLE);
                // Type "04" differs from "03" in its item layout and image call. It also
                // highlights detail's keyword inside each title in the primary color.
                $Image.$f(icon, item.getIcon(), 5);
                title.setText(KeywordHighlighter.highlight(ContextCompat.getColor(context, cn.fenrator.dcb.news.R.color.colorPrimary), item.getTxt(), detail.getKeyword()));
            }

            TextView more = (TextView) answer04.findViewById(R.id.more);
            more.setVisibility(detail.getMore() != null ? View.VISIBLE : View.GONE);
            if (detail.getMore() != null) {
                more.setText(detail.getMore().getTxt());
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.startActivity(v.getContext(), detail.getMore().getAction().getAndroid());
                    }
                });
            }

        }
        // finalShowView stays null only when the type matched none of the branches.
        if (finalShowView != null) {
            finalShowView.setVisibility(View.VISIBLE);
        }
    }

}
