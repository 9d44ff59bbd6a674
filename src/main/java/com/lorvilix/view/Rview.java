/*
 * A RelativeLayout that shows a loading view and starts an ad load for its type and position.
 * showAds later clears it and shows a ListView of app-wall ads with a footer row. Tapping an ad
 * row opens that ad's detail screen and reports the click, while tapping the footer row opens the
 * full app wall. refresh asks the adapter to download the checked ads, and does nothing before
 * showAds has run.
 */
package com.lorvilix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvilix.appwall.AppWallCheckAdapter;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;
import com.lorvilix.adnav.AdIntentFactory;
import com.lorvilix.appwall2.AdLoader;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.List;

/**
 * 积分墙广告列表视图
 */
@SuppressWarnings("unused")
public class Rview extends RelativeLayout implements AdapterView.OnItemClickListener {
    private static final String TAG = Rview.class.getName();
    private Context context;
    private int type;
    /**
     * Both stay 0 unless the three-argument constructor sets them; they are passed to the ad load
     * and to the adapter.
     */
    private int position;


    private ListView listView;
    private AppWallCheckAdapter adapter;
    private RlodingView loadingView;
    private ImageView footerImageView;
    private RLoadfailview loadFailView;

    public Rview(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public Rview(Context context, int type, int position) {
        super(context);
        this.context = context;
        this.position = position;
        this.type = type;
        initViews();
    }

    public Rview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public Rview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private View createLoadingView(Context context) {
        if (loadingView == null) {
            loadingView = new RlodingView(context);
        }
        return loadingView;
    }

    void showAds(List<AppWallAdInfo> adInfos) {

        removeAllViews();
        // Clearing loadingView lets createLoadingView build a fresh one, since the old one was
        // just removed.
        loadingView = null;
        RFloorView   floorView = new RFloorView(context);
        floorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil
                .dip2px(context, 72)));
        // The 72dp footer is added before setAdapter, which older Android versions require. The
        // list height then reserves 72dp for it plus 66dp per ad; for example, 3 ads give 72 + 198
        // = 270dp.
        listView.addFooterView(floorView);
        // 列表高度按广告条数计算
        listView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dip2px(context,
                72 + (66 * adInfos.size()))));
        adapter = new AppWallCheckAdapter(context, adInfos, type);
        listView.setAdapter(adapter);
        addView(listView);
    }

    private void initViews() {
        // The loading view is shown first and stays until showAds clears the layout.
        addView(createLoadingView(context));

        listView = new ListView(context);
        listView.setId(110);
        // A transparent cache hint stops ListView from drawing an opaque background while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(DrawableUtil.getDrawable(context,
                AppConstants.LIST_DIVIDER));
        listView.setDividerHeight(DensityUtil.dip2px(context, 1));
        listView.setOnItemClickListener(this);


        loadFailView = new RLoadfailview(context);


        // type and position are read here, so the constructors set them before calling initViews.
        // handler is already assigned because field initializers run before the constructor body.
        AdLoader.getInstance(context).load(type, position,
                1, handler);

        footerImageView = new ImageView(context);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        footerImageView.setLayoutParams(footerParams);
        footerImageView.setBackgroundDrawable(DrawableUtil.getDrawable(context,
                AppConstants.FOOTER_BACKGROUND));

    }

    private Handler handler = new RviewHandler(this);

    void reset() {
    }

    private void removeViews() {
        removeAllViews();
    }

    public void refresh() {

        if (adapter != null) {
            adapter.downloadCheckedAds();

        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // getAdapter returns the footer-wrapping adapter, so the last position is the footer. For
        // example, with 3 ads the count is 4: positions 0 to 2 open details and position 3 opens
        // the app wall.
        if ((pos + 1) < parent.getAdapter().getCount()) {
            AppWallAdInfo adInfo = (AppWallAdInfo) parent.getAdapter().getItem(pos);
            Intent intent = AdIntentFactory.createAdDetailIntent(context,
                    adInfo, ReDictory.scheduleInit().getCacheDir(), 5);
            context.startActivity(intent);
            ReDictory.scheduleInit().onAdClicked(adInfo);
        } else {
            //跳转到更多
            Intent intent = AdIntentFactory.createAppWallIntent(context);
            context.startActivity(intent);
        }
    }


}
