/*
 * Shows the user's current score and a list of score packages loaded from the asset repository,
 * and opens a purchase dialog when a package is tapped. initData sends two independent requests:
 * one fills the balance text, the other refills the shared mData list behind the adapter and
 * stores the pay channel that later purchases pass to the dialog. A successful payment calls
 * initData again so that the balance and the list refresh, then shows a success popup. The title
 * bar button and the tail of the question text open URIs read from app shared preferences through
 * the router.
 */
package com.ixvirio.app.zypd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.widget.adapter.BaseRecyclerAdapter;
import com.ixvirio.app.widget.adapter.BaseRecyclerHolder;
import com.ixvirio.app.zypd.dialog.ActionPayDialog;
import com.ixvirio.app.zypd.dialog.PaySucDialog;
import com.ixvirio.app.zypd.repository.AssetRepository;
import com.ixvirio.app.zypd.repository.api.AssetApi;
import com.ixvirio.app.zypd.repository.datasource.AssetRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.ScoreListEntity;
import com.ixvirio.app.zypd.repository.entity.UserAssetGetEntity;
import com.ixvirio.app.zypd.util.WxCustom;

import java.util.ArrayList;
import java.util.List;

public class RechargeScoreActivity extends LoveTitleBarActivity {

    /**
     * Backing list given to the adapter in onCreate. It is cleared and refilled in place so the
     * adapter keeps the same reference, and click positions index straight into it.
     */
    private List<ScoreListEntity.ListBean> mData = new ArrayList<>();
    private BaseRecyclerAdapter<ScoreListEntity.ListBean> mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mCoin;
    private TextView mQuestion;
    /**
     * Assigned in the same callback that fills mData, so a package is only visible after its
     * channel has been read from that response.
     */
    private String payChannel = "";


    /**
     * One repository per activity instance; the first load and each refresh after payment both go
     * through it.
     */
    private AssetRepository repository = new AssetRepository(new AssetRemoteDataSource(new AssetApi()));

    @Override
    protected int getContentLayout() {
        return R.layout.activity_recharge_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecyclerView = findViewById(R.id.recyclerView);
        mQuestion = findViewById(R.id.tv_question);
        mCoin = findViewById(R.id.tv_coin);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The package callback calls mAdapter.notifyDataSetChanged, but mAdapter is assigned
        // further down, so that response must be delivered after onCreate returns.
        initData();

        topBarLayout.setTitle("购买积分")
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Button rightTextTv = topBarLayout.addRightTextButton("收支记录", R.id.topbar_right_btn_id);
        rightTextTv.setTextColor(Color.parseColor("#666666"));
        rightTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure while reading the preference or starting the route is caught and
                    // only printed, so the button then does nothing visible.
                    String scoreListUrl = SPTools.getAppSP().getString("score_list_url");
                    Router.createStationWithUri(scoreListUrl).start(RechargeScoreActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAdapter = new BaseRecyclerAdapter<ScoreListEntity.ListBean>(this, mData, R.layout.item_recharge_score) {
            @Override
            public void convert(BaseRecyclerHolder holder, ScoreListEntity.ListBean item, int position, boolean isScrolling) {
                // The count is followed by the localized score unit, so a count of 100 shows as
                // "100" plus that string; the price gets the "¥ " prefix, so 6 shows as "¥ 6".
                holder.setText(R.id.tv_coin, item.getCount() + getString(R.string.recharge_score_name));
                holder.setText(R.id.tv_content, item.getDesc());
                // Hides the description view when the description is null or empty, so rows
                // without one collapse.
                holder.getView(R.id.tv_content).setVisibility(TextUtils.isEmpty(item.getDesc()) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_price, "¥ " + item.getPrice());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The clicked position indexes into mData, the same list the adapter displays.
                showPayDialog(position);
            }
        });

        // The last 8 characters of the question text link to the recharge agreement
        SpannableString spannableString = new SpannableString(mQuestion.getText());
        // The span runs from length minus 8 to length, so the text from the layout must have at
        // least eight characters; otherwise the start index would be negative.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String rechargeAgree = SPTools.getAppSP().getString("recharge_agree");
                    Router.createStationWithUri(rechargeAgree)
                            .start(RechargeScoreActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and recolors only the spanned characters.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1e4888"));
            }
        }, mQuestion.getText().length() - 8, mQuestion.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        mQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        // The spannable was built from the same text, so only the styling and the click behavior
        // change.
        mQuestion.setText(spannableString);
    }

    private void initData() {

        // Updates the balance text; a null entity leaves the previous text in place.
        repository.getUserAsset(new DefaultSubscriber<UserAssetGetEntity>() {
            @Override
            public void onNext(UserAssetGetEntity userAssetGetEntity) {
                super.onNext(userAssetGetEntity);

                if (userAssetGetEntity == null) {
                    return;
                }

                mCoin.setText(String.valueOf(userAssetGetEntity.getScore()));
            }
        });

        // On a non-null response, clear followed by addAll replaces the whole list, so the refresh
        // after payment does not duplicate rows. getList must not return null, because addAll
        // throws on a null collection.
        repository.getPayScoreList(new DefaultSubscriber<ScoreListEntity>() {
            @Override
            public void onNext(ScoreListEntity scoreListEntity) {
                super.onNext(scoreListEntity);

                if (scoreListEntity != null) {
                    mData.clear();
                    mData.addAll(scoreListEntity.getList());
                    mAdapter.notifyDataSetChanged();

                    payChannel = scoreListEntity.getChannel();
                }
            }
        });
    }

    private void showPayDialogOld() {
        ConfirmDialog confirmDialog = new ConfirmDialog(AppUtils.currentActivity());
        confirmDialog.setTitle(Utils.getApp().getString(R.string.recharge_pay_dialog_content));
        confirmDialog.hasCancelButton();
        confirmDialog.setCancelText(Utils.getApp().getString(R.string.cancel));
        confirmDialog.setConfirmText(Utils.getApp().getString(R.string.recharge_pay_dialog_custom));
        confirmDialog.setEnsureBold(false);
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                WxCustom.jumpToWxCustom();
            }
        });
        confirmDialog.show();
    }

    /**
     * Builds the purchase dialog from the tapped package and the stored channel. On success it
     * passes the count reported by the dialog on to PaySucDialog.
     */
    private void showPayDialog(int position) {

        XPopup.Builder builder = new XPopup.Builder(RechargeScoreActivity.this);
        ActionPayDialog actionPayDialog = new ActionPayDialog(this, mData.get(position), payChannel, new ActionPayDialog.onPayListener() {
            @Override
            public void onPaySuccess(int count) {

                // Requests a fresh balance and package list; the requests run independently of the
                // popup shown next.
                initData();

                XPopup.Builder builder = new XPopup.Builder(RechargeScoreActivity.this);
                // Back presses and outside touches are disabled, so only the popup's own controls
                // can close it.
                builder.dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new PaySucDialog(RechargeScoreActivity.this, count)).show();

            }

            @Override
            public void onPayFail() {

            }
        });

        builder.asCustom(actionPayDialog).show();
    }
}
