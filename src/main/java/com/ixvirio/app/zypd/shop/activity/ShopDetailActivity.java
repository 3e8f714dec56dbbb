/*
 * Shows one shop item's detail screen: the item id comes from the launching intent, ShopRepository
 * fetches the detail, and the response fills a banner, title, price, wish label, explain images
 * and an optional video pager. The video area switches between an expanded mode and a shrunk,
 * draggable mode with a close button. zoomMethod shrinks it and the flMove click handler expands
 * it. The drag flag they set is read by the back key, page changes and the delayed mute calls. The
 * fetched entity is shared state: the wish, exchange and buy handlers return early until it has
 * arrived.
 */
package com.ixvirio.app.zypd.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.zypd.ShopDetailActivityStation;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.MoveFrameLayout;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.DisplayHelper;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;
import com.dorrotro.lib.utils.ScreenUtils;
import com.ixvirio.app.zypd.adapter.VideoPagerAdapter;
import com.ixvirio.app.zypd.shop.common.ScaleAnimationManager;
import com.ixvirio.app.zypd.shop.dialog.OrderSubmitDialog;
import com.ixvirio.app.zypd.shop.event.ShopWishDoEvent;
import com.ixvirio.app.zypd.shop.repository.ShopRepository;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;
import com.ixvirio.app.zypd.shop.widget.EmptyControlVideo;
import com.ixvirio.app.zypd.shop.widget.NumIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class ShopDetailActivity extends LoveBaseActivity {

    /**
     * Read from the intent along with pid; nothing else here reads it.
     */
    private int classId;
    /**
     * Item id sent with the detail, wish and exchange-check requests.
     */
    private String pid;
    /**
     * Null until the first successful detail response; handlers that need it check for null before
     * acting.
     */
    private ShopDetailEntity shopDetailEntity;
    private ShopRepository shopRepository;

    private Toolbar mToolbar;
    private AppBarLayout appBarLayout;
    private ImageView mBack;
    private RelativeLayout mReBack;
    private TextView mPay;
    private TextView mTitle;
    private LinearLayout mLinearLayout;
    private RelativeLayout mReBuy;
    private ImageView mImgTop;
    private NestedScrollView mNestedScrollView;
    /**
     * Found by the same id as appBarLayout, so both fields hold one view.
     */
    private AppBarLayout mAppBarLayout;
    private TextView tvWish;
    private ViewPager vpVideo;
    private MoveFrameLayout flMove;
    private ImageView ivClose;
    private ImageView ivZoom;
    private TextView tvExchange;
    private TextView tvPage;
    private Banner mBanner;

    private VideoPagerAdapter videoPagerAdapter;
    /**
     * Player of the selected video page. onPageSelected sets it, or the flMove click falls back to
     * the first player; onResume and onPause forward to it when it is set.
     */
    private EmptyControlVideo currentPlayer;

    /**
     * Built around flMove and used for the shrink and scale-up animations that go with the two
     * video modes.
     */
    private ScaleAnimationManager scaleAnimationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        StatusBarHelper.setStatusBarLightMode(this);
        // The id and class come through the router's station object instead of raw intent extras.
        ShopDetailActivityStation shopDetailActivityStation = Router.Zypd.getShopDetailActivityStation(getIntent());
        classId = shopDetailActivityStation.getClassId();
        pid = shopDetailActivityStation.getPid();
        // Views must be bound before initData and bindListen, because both use these fields.
        initView();
        initData();
        bindListen();
    }

    private void initView() {
        mBanner = (Banner) findViewById(R.id.banner);
        mToolbar = (Toolbar) findViewById(R.id.tl_topbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mBack = (ImageView) findViewById(R.id.img_back);
        mReBack = (RelativeLayout) findViewById(R.id.re_back);
        mPay = (TextView) findViewById(R.id.tv_pay);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mReBuy = (RelativeLayout) findViewById(R.id.re_buy);
        mImgTop = (ImageView) findViewById(R.id.img_top);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestScrollView);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);

        tvWish = (TextView) findViewById(R.id.tv_wish);
        vpVideo = (ViewPager) findViewById(R.id.vp_video);
        flMove = (MoveFrameLayout) findViewById(R.id.fl_move);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivZoom = (ImageView) findViewById(R.id.iv_zoom);
        tvExchange = (TextView) findViewById(R.id.tv_exchange);
        tvPage = (TextView) findViewById(R.id.tv_page);

        // Registers the close button as a special child of the movable frame.
        flMove.setSpecialChildId(R.id.iv_close);
        scaleAnimationManager = new ScaleAnimationManager(flMove);

        // The toolbar starts with this background; the app bar offset listener later changes its
        // alpha.
        mToolbar.setBackgroundResource(R.drawable.xea_top_bar_bg);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivZoom.getLayoutParams();
        // Places the zoom button below the status bar: its top margin is the status bar height
        // plus 13dp.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this) + SizeUtils.dp2px(13);
        ivZoom.setLayoutParams(layoutParams);

        // Video playback starts muted; later mute changes depend on the video mode.
        GSYVideoManager.instance().setNeedMute(true);
    }

    private void initData() {

        shopRepository = new ShopRepository(new ShopRemoteDataSource(new ShopApi()));
        // Results arrive through a DefaultSubscriber. A null result is ignored, so the screen
        // stays empty and handlers keep returning early.
        shopRepository.getShopDetail(pid, new DefaultSubscriber<ShopDetailEntity>() {
            @Override
            public void onNext(ShopDetailEntity shopDetailEntity) {
                super.onNext(shopDetailEntity);
                if (shopDetailEntity == null) return;
                ShopDetailActivity.this.shopDetailEntity = shopDetailEntity;
                LogUtil.d("shopDetailEntity:{}", AppTools.getGson().toJson(ShopDetailActivity.this.shopDetailEntity));
                // Runs only after the entity field is assigned, since renderDetail reads it.
                renderDetail();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Errors go to the shared HTTP error helper; the entity stays null.
                HttpErrUtil.commonRequestErr(ShopDetailActivity.this,true,0,t);
            }
        });

    }

    private void bindListen() {

        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopDetailEntity == null) return;

                // Shrinks the video first, then opens the buy flow 300 ms later through the buy
                // button's click handler.
                zoomMethod();

                tvExchange.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mReBuy.performClick();
                    }
                }, 300);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing releases every player before hiding the frame, so no hidden video keeps
                // playing.
                GSYVideoManager.releaseAllVideos();
                flMove.setVisibility(View.GONE);
            }
        });

        flMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded mode shows the exchange, page and zoom controls, hides close, turns off
                // dragging and uses the player's own mute state.
                tvExchange.setVisibility(View.VISIBLE);
                tvPage.setVisibility(View.VISIBLE);
                ivZoom.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                scaleAnimationManager.startScaleUpAnimation();
                flMove.setDrag(false);
                videoPagerAdapter.dealPlayerUI(true);
                // If no page has been selected yet, the first video's player counts as current.
                if (currentPlayer == null) {
                    currentPlayer = videoPagerAdapter.getVideoList().get(0);
                }
                GSYVideoManager.instance().setNeedMute(currentPlayer.isMute());
                // Dark status bar icons in expanded mode; zoomMethod switches back to light.
                StatusBarHelper.setStatusBarDarkMode(ShopDetailActivity.this);
            }
        });

        ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomMethod();
            }
        });

        // Scroll distance over which the toolbar background fades from clear to opaque.
        int alphaMaxOffset = DisplayHelper.dpToPx(150);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative. Inside the fade range alpha is -255 * offset
                // / max: an offset of half the range, such as -150 of 300 px, gives 127. Past the
                // range the toolbar is fully opaque and the back icon appears.
                if (verticalOffset > -alphaMaxOffset) {
                    mToolbar.getBackground().setAlpha(-255 * verticalOffset / alphaMaxOffset);
                    mBack.setVisibility(View.GONE);
                } else {
                    mToolbar.getBackground().setAlpha(255);
                    mBack.setVisibility(View.VISIBLE);
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mReBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mReBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every buy path, including the delayed click from the exchange button, ends in
                // exchangeCheck.
                exchangeCheck();
            }
        });

        mImgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the app bar as well as scrolling the content, so the whole page returns
                // to the top.
                mAppBarLayout.setExpanded(true);
                mNestedScrollView.fullScroll(View.FOCUS_UP);
            }
        });

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.d("商品详情滚动的高度：{} {}", scrollY, oldScrollY);
                // The back-to-top button shows only after the content scrolls more than 200 px.
                if (scrollY > 200) {
                    mImgTop.setVisibility(View.VISIBLE);
                } else {
                    mImgTop.setVisibility(View.GONE);
                }
            }
        });

        tvWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWishLogic();
            }
        });

        vpVideo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("onPageSelected:{}", position);
                // Page label is one-based: position 0 of 3 videos reads "1/3".
                tvPage.setText((position + 1) + "/" + shopDetailEntity.getVideos().size());
                List<EmptyControlVideo> videoList = videoPagerAdapter.getVideoList();
                // 1. 释放所有占用播放器
                GSYVideoManager.releaseAllVideos();

                // 2. 对应下标视频设为主动，暂停核心交给onResume/onPause
                currentPlayer = videoList.get(position);
                currentPlayer.startPlayLogic();

                // The mute state is applied 50 ms after playback starts. Shrunk (dragging) mode
                // forces mute; expanded mode restores the new player's own mute flag.
                vpVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flMove.getDrag()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        } else {
                            GSYVideoManager.instance().setNeedMute(currentPlayer.isMute());
                        }
                    }
                }, 50);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Switches the video area to shrunk mode. It is the reverse of the flMove click handler: it
     * hides the controls, shows close, enables dragging and resumes the current player.
     */
    private void zoomMethod() {
        tvExchange.setVisibility(View.GONE);
        tvPage.setVisibility(View.GONE);
        ivZoom.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        scaleAnimationManager.startShrinkAnimation();
        flMove.setDrag(true);
        videoPagerAdapter.dealPlayerUI(false);
        currentPlayer.onVideoResume();
        // Mute is forced 50 ms later, after onVideoResume, so shrunk mode always ends muted.
        flMove.postDelayed(new Runnable() {
            @Override
            public void run() {
                GSYVideoManager.instance().setNeedMute(true);
            }
        },50);
        StatusBarHelper.setStatusBarLightMode(ShopDetailActivity.this);
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(final List<String> mBeanList) {

        // Null or empty lists leave the banner without an adapter.
        if (mBeanList == null || mBeanList.size() == 0) return;

        mBanner.setAdapter(new BannerImageAdapter<String>(mBeanList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Each image URL goes through GlideUriBuilder before loading, as the explain
                // images do.
                GlideApp.with(holder.itemView)
                        .load(new GlideUriBuilder(data).build())
                        .into(holder.imageView);
            }
        }).setIndicator(new NumIndicator(this))
                .setIndicatorGravity(2);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });


    }

    private void renderDetail() {
        // With no videos the floating frame is hidden. The videoPagerAdapter then stays null, and
        // the zoom, exchange and back-key paths call into it.
        if (shopDetailEntity.getVideos() != null && !shopDetailEntity.getVideos().isEmpty()) {
            flMove.setVisibility(View.VISIBLE);
            tvPage.setText("1/" + shopDetailEntity.getVideos().size());

            // The adapter is created only once and reused if renderDetail runs again.
            if (videoPagerAdapter == null) {
                videoPagerAdapter = new VideoPagerAdapter(this, shopDetailEntity.getVideos());
                videoPagerAdapter.setListener(new VideoPagerAdapter.PlayFinishListener() {
                    @Override
                    public void onPlayFinish() {
                        // Playback of one video does not advance. Otherwise the next page is
                        // selected, wrapping from the last to the first: with 3 videos, index 2
                        // goes to 0.
                        if(videoPagerAdapter.getVideoList().size() == 1) return;
                        int index = vpVideo.getCurrentItem();
                        if (index == videoPagerAdapter.getVideoList().size() - 1)
                            index = 0;
                        else
                            index += 1;

                        // Changing the page without animation triggers onPageSelected, which
                        // releases the old player and starts the new one.
                        vpVideo.setCurrentItem(index, false);
                    }
                });
            }
            vpVideo.setAdapter(videoPagerAdapter);
            // Keeps up to four pages on each side alive, so the players in getVideoList stay
            // attached while paging.
            vpVideo.setOffscreenPageLimit(4);
        } else {
            flMove.setVisibility(View.GONE);
        }

        initBanner(shopDetailEntity.getPreviewPics());
        mTitle.setText(shopDetailEntity.getTitle());
        mPay.setText(shopDetailEntity.getTipPrice());

        // The label names the action the next tap performs, based on the current wish flag.
        tvWish.setText(shopDetailEntity.isIsWish()?"取消心愿单":"加入心愿单");

        int screenWidth = ScreenUtils.getScreenWidth();
        if (shopDetailEntity.getExplainPics() != null && shopDetailEntity.getExplainPics().size() > 0) {
            for (String url : shopDetailEntity.getExplainPics()) {
                // GIF URLs are skipped, so only still images are added.
                if(url.endsWith(".gif"))continue;
                ImageView view = new ImageView(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAdjustViewBounds(true);
                GlideApp.with(view.getContext()).load(new GlideUriBuilder(url)
                        .build())
                        .override(screenWidth, Integer.MIN_VALUE)
                        .into(view);
                // Images are appended to the layout; a second render would add them again after
                // the first set.
                mLinearLayout.addView(view);
            }
        }


    }

    private void doWishLogic() {
        if (shopDetailEntity == null) return;
        // Accounts without wish permission get a toast and no request.
        if (!shopDetailEntity.isAllowWish()) {
            TipsToastTools.showToast("只有宝贝账号可以操作");
            return;
        }
        // op 1 asks to remove the item from the wish list and 0 to add it, based on the state
        // before the request.
        int op = shopDetailEntity.isIsWish()?1:0;
        LoadingDialogUtils.showDialog("请稍候...");
        shopRepository.doWish(pid, op, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                // The toast is chosen from the old flag before toggling, so it reports the action
                // just done.
                TipsToastTools.showToast(shopDetailEntity.isIsWish()?"已取消心愿单":"已加入心愿单");
                shopDetailEntity.setIsWish(!shopDetailEntity.isIsWish());
                tvWish.setText(shopDetailEntity.isIsWish()?"取消心愿单":"加入心愿单");
                // Notifies other screens that the wish list changed, on the main thread.
                EventBus.postMain(ShopWishDoEvent.class).onWishListUpdate();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(ShopDetailActivity.this,true,0,t);
            }
        });
    }

    private void exchangeCheck() {
        if (shopDetailEntity == null) return;
        LoadingDialogUtils.showDialog("请稍候...");
        shopRepository.doOrderExchangeCheck(pid, new DefaultSubscriber<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                // Only a successful check opens the order dialog. If the order succeeds, this
                // screen finishes.
                new XPopup.Builder(ShopDetailActivity.this).asCustom(new OrderSubmitDialog(ShopDetailActivity.this, shopDetailEntity, new OrderSubmitDialog.OrderSubmitCallback() {
                    @Override
                    public void orderSubmitSuccess() {
                        finish();
                    }
                })).show();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingDialogUtils.dismiss();
                // The helper returns a message for this request; it is shown as a toast only when
                // non-empty.
                String msg = HttpErrUtil.commonRequestErr(ShopDetailActivity.this,true,662904,t);
                if(!TextUtils.isEmpty(msg)){
                    TipsToastTools.showToast(msg);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In expanded video mode, back shrinks the video and consumes the key; in shrunk mode
            // it behaves normally.
            if (!flMove.getDrag()) {
                zoomMethod();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPlayer != null) {
            // Resumes and pauses only the current player, following the activity's lifecycle.
            currentPlayer.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentPlayer != null) {
            currentPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player when the screen is destroyed, including any still attached to
        // pager pages.
        GSYVideoManager.releaseAllVideos();
    }
}
