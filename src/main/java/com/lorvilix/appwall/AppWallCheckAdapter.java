package com.lorvilix.appwall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilix.download.DownloadManager;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.HashMap;
import java.util.List;

public class AppWallCheckAdapter extends BaseAdapter {

    HashMap<Integer, Boolean> mChecked;
    private List<AppWallAdInfo> ads;
    private Context context;
    private int mode;
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public AppWallCheckAdapter(Context context, List<AppWallAdInfo> ads, int mode) {
        this.mChecked = new HashMap<Integer, Boolean>();
        this.context = context;
        this.ads = ads;
        this.mode = mode;
        // In mode 1 the ads flagged as bound start out checked; otherwise nothing is checked.
        if (mode == 1) {
            for (int i = 0; i < ads.size(); i++) {
                setChecked(Integer.valueOf(i), Boolean.valueOf(ads.get(i).getHasBoundAd() == 1));
            }
        } else {
            for (int i = 0; i < ads.size(); i++) {
                setChecked(Integer.valueOf(i), Boolean.valueOf(false));
            }
        }
    }

    public void downloadCheckedAds() {
        if (ads != null && ads.size() != 0 && context != null) {
            for (int i = 0; i < mChecked.size(); i++) {
                if (mChecked.get(i).booleanValue()) {
                    DownloadManager.getInstance(context).startDownload(5, ResourceHost.buildUrl(""),
                            ads.get(i), null);
                }
            }
        }
    }

    public void setChecked(Integer position, Boolean checked) {
        mChecked.put(position, checked);
    }

    @Override
    public int getCount() {
        return this.ads.size();
    }

    @Override
    public Object getItem(int position) {
        return this.ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AppWallAdInfo ad = ads.get(position);
        final WallButtonHolder holder;
        if (convertView == null) {
            holder = new WallButtonHolder();
            convertView = new RelativeLayout(this.context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this.context, 66)));
            ((RelativeLayout) convertView).setBackgroundColor(0x00000000);

            holder.icon = new ImageView(this.context);
            holder.icon.setId(39312);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 40),
                    DensityUtil.dip2px(this.context, 40));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(DensityUtil.dip2px(this.context, 13.3f), 0, 0, 0);
            holder.icon.setLayoutParams(params);

            holder.detailButton = new TextView(this.context);
            holder.detailButton.setId(39313);
            RelativeLayout.LayoutParams paramsBit = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 44f),
                    DensityUtil.dip2px(this.context, 21.3f));
            paramsBit.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsBit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsBit.setMargins(0, 0, DensityUtil.dip2px(this.context, 13.3f), 0);
            holder.detailButton.setLayoutParams(paramsBit);
            holder.detailButton.setText("详情");
            holder.detailButton.setTextSize(10.6f);
            holder.detailButton.setTextColor(Color.rgb(255, 255, 255));
            holder.detailButton.setBackgroundColor(Color.rgb(83, 189, 76));
            holder.detailButton.setGravity(Gravity.CENTER);

            holder.checkBox = new TextView(this.context);
            holder.checkBox.setId(39316);
            RelativeLayout.LayoutParams paramsBox = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 42.6f),
                    DensityUtil.dip2px(this.context, 42.6f));
            paramsBox.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsBox.addRule(RelativeLayout.LEFT_OF, 39313);
            holder.checkBox.setLayoutParams(paramsBox);

            holder.title = new TextView(this.context);
            holder.title.setId(39314);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 39316);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 39312);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 39312);
            layoutParams.setMargins(DensityUtil.dip2px(this.context, 13.3f), DensityUtil.dip2px(this.context, 2), 0, 0);
            holder.title.setLayoutParams(layoutParams);
            holder.title.setSingleLine();
            holder.title.setTextColor(Color.rgb(76, 76, 76));
            holder.title.setTextSize(18.6f);

            holder.description = new TextView(this.context);
            holder.description.setId(39315);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, 39316);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, 39312);
            layoutParams2.addRule(RelativeLayout.BELOW, 39314);
            layoutParams2.setMargins(DensityUtil.dip2px(this.context, 13.3f), 0, 0, 0);
            holder.description.setLayoutParams(layoutParams2);
            holder.description.setSingleLine();
            holder.description.setTextSize(12f);
            holder.description.setTextColor(Color.rgb(102, 102, 102));

            ((RelativeLayout) convertView).addView(holder.icon);
            ((RelativeLayout) convertView).addView(holder.detailButton);
            ((RelativeLayout) convertView).addView(holder.checkBox);
            ((RelativeLayout) convertView).addView(holder.title);
            ((RelativeLayout) convertView).addView(holder.description);


            convertView.setTag(holder);
        } else {
            holder = (WallButtonHolder) convertView.getTag();
        }
        // The check box carries its position so the click listener can toggle the right entry.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new CheckToggleListener(this));

        if (mChecked.get(position).booleanValue() == true) {
            holder.checkBox.setBackgroundDrawable(DrawableUtil.getDrawable(context, AppConstants.CHECKED_IMAGE));

        } else {
            holder.checkBox.setBackgroundDrawable(DrawableUtil.getDrawable(context, AppConstants.UNCHECKED_IMAGE));
        }

        // a recycled row drops the icon of its earlier ad, and a late load of that icon
        holder.icon.setBackgroundDrawable(null);
        holder.icon.setTag(null);
        if (ad.getIcon() != null) {
            final ImageView appIcon = holder.icon;
            IconViewCallback iconCallback = new IconViewCallback(this, appIcon);
            appIcon.setTag(iconCallback);
            ImageLoader.getInstance().loadImage(context, ReDictory.scheduleInit().getCacheDir(),
                    ad.getIcon(), iconCallback);
        }

        holder.title.setText(ad.getAppName());
        holder.description.setText(ad.getRecommend());
        return convertView;
    }
}
