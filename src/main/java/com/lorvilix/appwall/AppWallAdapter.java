package com.lorvilix.appwall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.HashMap;
import java.util.List;

public class AppWallAdapter extends BaseAdapter {
    private List<AppWallAdInfo> ads;
    private Context context;
    // Each row is built once and kept per position instead of being recycled.
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public AppWallAdapter(Context context, List<AppWallAdInfo> ads) {
        this.context = context;
        this.ads = ads;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = viewCache.get(position);
        final AppWallAdInfo ad = ads.get(position);

        if (convertView == null) {
            final WallItemHolder holder = new WallItemHolder();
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

            holder.arrow = new ImageView(this.context);
            holder.arrow.setId(39313);
            RelativeLayout.LayoutParams paramsBit = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 10.6f),
                    DensityUtil.dip2px(this.context, 18.6f));
            paramsBit.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsBit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsBit.setMargins(0, 0, DensityUtil.dip2px(this.context, 13.3f), 0);
            holder.arrow.setLayoutParams(paramsBit);

            holder.title = new TextView(this.context);
            holder.title.setId(39314);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 39313);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 39312);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 39312);
            layoutParams.setMargins(DensityUtil.dip2px(this.context, 13.3f), DensityUtil.dip2px(this.context, 2), DensityUtil.dip2px(this.context, 13.3f), 0);
            holder.title.setLayoutParams(layoutParams);
            holder.title.setSingleLine();
            holder.title.setTextColor(Color.rgb(76, 76, 76));
            holder.title.setTextSize(18.6f);

            holder.description = new TextView(this.context);
            holder.description.setId(39315);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, 39313);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, 39312);
            layoutParams2.addRule(RelativeLayout.BELOW, 39314);
            layoutParams2.setMargins(DensityUtil.dip2px(this.context, 13.3f), 0, DensityUtil.dip2px(this.context, 13.3f), 0);
            holder.description.setLayoutParams(layoutParams2);
            holder.description.setSingleLine();
            holder.description.setTextSize(12f);
            holder.description.setTextColor(Color.rgb(102, 102, 102));

            holder.colorBar = new ImageView(this.context);
            RelativeLayout.LayoutParams paramslipBar = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 4), RelativeLayout.LayoutParams.FILL_PARENT);
            paramslipBar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.colorBar.setLayoutParams(paramslipBar);

            ((RelativeLayout) convertView).addView(holder.icon);
            ((RelativeLayout) convertView).addView(holder.arrow);
            ((RelativeLayout) convertView).addView(holder.title);
            ((RelativeLayout) convertView).addView(holder.description);
            ((RelativeLayout) convertView).addView(holder.colorBar);


            if (ad.getIcon() != null) {
                String appIconPath = ReDictory.scheduleInit().getCacheDir();
                ImageLoader.getInstance().loadImage(this.context, appIconPath, ad.getIcon(), new IconLoadCallback(this, holder));
            }

            holder.arrow.setBackgroundDrawable(DrawableUtil.getDrawable(this.context, AppConstants.ARROW_IMAGE));

            holder.title.setText(ad.getAppName());
            holder.description.setText(ad.getRecommend());

            // Colored bar on the left, cycling through seven colors by position.
            switch (position % 7) {
                case 0:
                    holder.colorBar.setBackgroundColor(Color.rgb(230, 69, 74));
                    break;
                case 1:
                    holder.colorBar.setBackgroundColor(Color.rgb(230, 163, 69));

                    break;
                case 2:
                    holder.colorBar.setBackgroundColor(Color.rgb(229, 230, 69));

                    break;
                case 3:
                    holder.colorBar.setBackgroundColor(Color.rgb(69, 230, 69));

                    break;
                case 4:
                    holder.colorBar.setBackgroundColor(Color.rgb(69, 230, 176));

                    break;
                case 5:
                    holder.colorBar.setBackgroundColor(Color.rgb(69, 122, 230));

                    break;
                case 6:
                    holder.colorBar.setBackgroundColor(Color.rgb(176, 69, 230));

                    break;

            }
            viewCache.put(position, convertView);
        }
        return convertView;
    }


}
