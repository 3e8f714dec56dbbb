/*
 * Runs the search entry screen: a text field, tags for past and popular searches, and a suggestion
 * list that is fetched again on each edit. Typing switches the view from the tag panel to the
 * suggestion list, and clearing the field switches it back. Each submit path (keyboard action,
 * search button, suggestion row, hot tag) puts the query at the front of the stored history if it
 * is new, saves the list as JSON under "search_history", then opens the results screen for a
 * result. History is reloaded from storage in onResume. This screen closes when the results screen
 * calls back or when an order-submitted event arrives.
 */
package com.ixvirio.app.zypd.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.input.util.KeyboardUtil;
import com.dorrotro.lib.ui.util.DisplayHelper;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.KeyboardUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;
import com.ixvirio.app.widget.adapter.BaseRecyclerAdapter;
import com.ixvirio.app.widget.adapter.BaseRecyclerHolder;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.entity.SearchBoxEntity;
import com.ixvirio.app.zypd.shop.repository.entity.SearchContactWordsEntity;
import com.ixvirio.app.zypd.shop.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class SearchActivity extends LoveBaseActivity implements SearchContentActivity.FinishImp,
        OrderSubmitSuccessEvent {
    /**
     * Label that shows the history block; clicking it wipes the stored history and hides both it
     * and the history tags.
     */
    private TextView mTvHistory;
    private FlowLayout mFlowLayoutHistory;
    private FlowLayout mFlowLayoutHot;
    private RecyclerView mRecyclerView;
    private TextView mTvSearch;
    private EditText mEditText;
    /**
     * Container for the history and hot-word tags; it is shown when the field is empty and hidden
     * while suggestions are shown.
     */
    private LinearLayout mLayout;
    private ShopApi mShopApi;
    /**
     * Backing list of the suggestion adapter; searchList clears and refills it for each new query.
     */
    private List<String> mSearchList;
    /**
     * Stays null until the first onResume, so every handler checks it for null before adding to
     * it.
     */
    private List<String> mHistoryList;
    private BaseRecyclerAdapter<String> mAdapter;
    /**
     * Hint text taken from the launching intent; when the field is empty, a submit uses it with
     * its first six characters dropped.
     */
    private String searchText;
    /**
     * Latest field text, set in onTextChanged before suggestions are requested, so it is set by
     * the time rows are bound; the adapter uses its length to split each row's colors.
     */
    private CharSequence mSearchContent;
    /**
     * Kept so an older suggestion request can be cancelled when the next keystroke starts a new
     * one.
     */
    private Subscription mSearchSubscription;
    /**
     * Sent with every launch of the results screen and checked in onActivityResult to pick out its
     * reply.
     */
    private static final int REQUEST_CODE = 390;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        StatusBarUtil.setTransparentForImageViewInFragment(this, findViewById(R.id.status_bar));
        mFlowLayoutHistory = findViewById(R.id.history_content);
        mFlowLayoutHot = findViewById(R.id.hot_content);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEditText = findViewById(R.id.et_search_content);
        mTvSearch = findViewById(R.id.tv_search);
        mLayout = findViewById(R.id.le);
        mTvHistory = findViewById(R.id.tv_history);
        mLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reads the hint from the intent's routing data; the empty-field submit paths below depend
        // on this value.
        searchText = Router.Zypd.getSearchActivityStation(getIntent()).getSearchText();
        mEditText.setHint(searchText);
        // Registers this screen as the results screen's finish callback, which reaches
        // finishActivity below.
        SearchContentActivity.setFinshImp(this);
        // Opens the soft keyboard on the main thread 200 ms after creation rather than straight
        // away.
        AppTools.mainHandler().postDelayed(() -> KeyboardUtils.showSoftInput(mEditText), 200);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the hint's query; otherwise the typed text is used.
                // Both branches record history first and then open the results screen.
                if (mEditText.getText().toString().isEmpty()) {
                    String content = searchText.substring(6);
                    // contains() prevents duplicates, and inserting at index 0 keeps the newest
                    // search first when the tags are rebuilt.
                    if (mHistoryList != null && !mHistoryList.contains(content)) {
                        mHistoryList.add(0, content);
                        SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                    }
                    Router.Zypd.createSearchContentActivityStation().setSearchContnet(content)
                            .startForResult(SearchActivity.this, REQUEST_CODE);
                } else {
                    if (mHistoryList != null && !mHistoryList.contains(mEditText.getText().toString())) {
                        mHistoryList.add(0, mEditText.getText().toString());
                        SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                    }
                    Router.Zypd.createSearchContentActivityStation().setSearchContnet(mEditText.getText().toString())
                            .startForResult(SearchActivity.this, REQUEST_CODE);
                }
            }
        });
        mTvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvHistory.setVisibility(View.GONE);
                SPTools.getUserSP().remove("search_history");
                // Clearing the in-memory list as well as storage stops later submits from writing
                // the old entries back.
                mHistoryList.clear();
                mFlowLayoutHistory.setVisibility(View.GONE);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchContent = s;
                // Any non-empty text shows the suggestion list and sends a request; an empty field
                // hides suggestions without a request, so stale rows remain until the next query
                // clears them.
                if (s.length() > 0) {
                    mLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchList(s.toString());
                } else {
                    mLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed (returns true); other
                // actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mEditText);
                    if (mEditText.getText().toString().isEmpty()) {
                        String content = searchText.substring(6);
                        if (mHistoryList != null && !mHistoryList.contains(content)) {
                            mHistoryList.add(0, content);
                            SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                        }
                        Router.Zypd.createSearchContentActivityStation().setSearchContnet(content)
                                .startForResult(SearchActivity.this, REQUEST_CODE);
                    } else {
                        if (mHistoryList != null && !mHistoryList.contains(mEditText.getText().toString())) {
                            mHistoryList.add(0, mEditText.getText().toString());
                            SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                            // Reads the saved JSON back and logs it, which shows what was just
                            // written under the history key.
                            LogUtil.d("tester 存储历史数据:{}", AppTools.getGson().fromJson(SPTools.getUserSP().getString("search_history"), new TypeToken<List<String>>() {
                            }.getType()).toString());
                        }
                        Router.Zypd.createSearchContentActivityStation().setSearchContnet(mEditText.getText().toString())
                                .startForResult(SearchActivity.this, REQUEST_CODE);
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchList = new ArrayList<>();
        // Each row shows a suggestion with its first mSearchContent.length() characters grey and
        // the rest black. For example, query "ab" and item "abcd" give grey 0–2 and black 2–4. If
        // the query is as long as the item or longer, the grey span is 0–0 and no black span is
        // set, so the row keeps the view's default color.
        mAdapter = new BaseRecyclerAdapter<String>(this, mSearchList, R.layout.item_search) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                TextView textView = holder.getView(R.id.tv_content);
                SpannableStringBuilder builder = new SpannableStringBuilder(item);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A6A6A6"));
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#000000"));
                builder.setSpan(colorSpan, 0, mSearchContent.length() < item.length() ? mSearchContent.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mSearchContent.length() < item.length()) {
                    builder.setSpan(colorSpan1, mSearchContent.length(), item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a suggestion records it in history and opens results for that exact item text.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                LogUtil.d("搜索词下标位置：{} {}", position, mSearchList);
                if (mHistoryList != null && !mHistoryList.contains(mAdapter.get(position))) {
                    mHistoryList.add(0, mAdapter.get(position));
                    SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                }
                Router.Zypd.createSearchContentActivityStation().setSearchContnet(mAdapter.get(position))
                        .startForResult(SearchActivity.this, REQUEST_CODE);
            }
        });
        // Hot words are requested once here; hotContent adds to its layout without clearing it, so
        // a second call would duplicate the tags.
        loadData();
        // Pairs with the unregister in onDestroy; while registered, the order-submitted event
        // reaches orderSubmitSuccess.
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(this);
        // Reloads history each time the screen returns to the front, so entries saved from other
        // screens appear. Missing or unparsable data falls back to an empty list so later add()
        // calls work.
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        mHistoryList = AppTools.getGson().fromJson(SPTools.getUserSP().getString("search_history"), new TypeToken<List<String>>() {
        }.getType());
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        // The list is never null at this point, so only its size decides whether the history label
        // and tags are shown.
        if (mHistoryList != null && mHistoryList.size() > 0) {
            mTvHistory.setVisibility(View.VISIBLE);
            mFlowLayoutHistory.setVisibility(View.VISIBLE);
            historyContent();
        } else {
            mFlowLayoutHistory.setVisibility(View.GONE);
            mTvHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(mEditText);
    }

    /**
     * Clears the old suggestions at once, then cancels the request still pending from the previous
     * keystroke. Without that, a slow earlier reply could append its words after the current
     * query's words. Errors are ignored and leave the list empty.
     */
    private void searchList(String content) {
        if (mShopApi == null) {
            mShopApi = new ShopApi();
        }
        mSearchList.clear();
        mAdapter.notifyDataSetChanged();
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        mSearchSubscription = mShopApi.obtainSearchWords(content).subscribe(new Subscriber<SearchContactWordsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchContactWordsEntity searchContactWordsEntity) {
                // Appends rather than replaces; the clear above makes each request start from an
                // empty list.
                mSearchList.addAll(searchContactWordsEntity.getList());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the API object lazily; it is shared with searchList. The popular words from the
     * reply become tags, and a failed request leaves the hot section empty.
     */
    private void loadData() {
        if (mShopApi == null) {
            mShopApi = new ShopApi();
        }
        mShopApi.obtainSearchBox().subscribe(new Subscriber<SearchBoxEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchBoxEntity searchBoxEntity) {
                hotContent(searchBoxEntity.getHot_words());
            }
        });
    }

    /**
     * Rebuilds all history tags from mHistoryList. removeAllViews is needed because onResume calls
     * this again on every return to the screen.
     */
    private void historyContent() {
        if (mHistoryList != null && mHistoryList.size() > 0) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // One params object is shared by all tags: no left or top margin, and 10dp right and
            // bottom spacing between tags.
            params.setMargins(0, 0, DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(10));   //4个参数按顺序分别是左上右下
            mFlowLayoutHistory.removeAllViews();
            if (mHistoryList != null && mHistoryList.size() > 0) {
                for (int i = 0; i < mHistoryList.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(mHistoryList.get(i));
                    textView.setBackgroundResource(R.drawable.shape_search);
                    textView.setTextColor(Color.parseColor("#545454"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(DisplayHelper.dpToPx(13), DisplayHelper.dpToPx(6), DisplayHelper.dpToPx(13), DisplayHelper.dpToPx(6));
                    mFlowLayoutHistory.addView(textView, params);
                }
            }
            // Listeners are attached in a second pass over the layout's children; the cast holds
            // because only TextViews are added above.
            if (mFlowLayoutHistory != null && mFlowLayoutHistory.getChildCount() > 0) {
                for (int i = 0; i < mFlowLayoutHistory.getChildCount(); i++) {
                    TextView textView = (TextView) mFlowLayoutHistory.getChildAt(i);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A history tag opens results directly without touching history, since
                            // its text is already stored there.
                            Router.Zypd.createSearchContentActivityStation().setSearchContnet(textView.getText().toString())
                                    .startForResult(SearchActivity.this, REQUEST_CODE);
                        }
                    });
                }
            }

        }
    }

    /**
     * Builds the popular-word tags with the same style as history tags. A null or empty list adds
     * nothing, and the listener pass then finds no children.
     */
    private void hotContent(List<String> stringList) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(10));   //4个参数按顺序分别是左上右下
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(stringList.get(i));
                textView.setBackgroundResource(R.drawable.shape_search);
                textView.setTextColor(Color.parseColor("#545454"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(DisplayHelper.dpToPx(13), DisplayHelper.dpToPx(6), DisplayHelper.dpToPx(13), DisplayHelper.dpToPx(6));
                mFlowLayoutHot.addView(textView, params);
            }
        }
        if (mFlowLayoutHot != null && mFlowLayoutHot.getChildCount() > 0) {
            for (int i = 0; i < mFlowLayoutHot.getChildCount(); i++) {
                TextView textView = (TextView) mFlowLayoutHot.getChildAt(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike history tags, a hot tag is added to history when its word is not
                        // already there, before the results screen opens.
                        if (mHistoryList != null && !mHistoryList.contains(textView.getText().toString())) {
                            mHistoryList.add(0, textView.getText().toString());
                            SPTools.getUserSP().put("search_history", AppTools.getGson().toJson(mHistoryList));
                        }
                        Router.Zypd.createSearchContentActivityStation().setSearchContnet(textView.getText().toString())
                                .startForResult(SearchActivity.this, REQUEST_CODE);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this screen's own request is handled. The returned text is
        // written into the field, which triggers the TextWatcher and a new suggestion fetch. The
        // cursor is then moved to the end.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String searchText = data.getStringExtra("search_text");
            mEditText.setText(searchText);
            mEditText.setSelection(searchText.length());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void orderSubmitSuccess() {
        finish();
    }
}
