/*
 * Shows interstitial ad images in a ViewFlipper inside a centered container that has a close
 * button and a hidden overlay panel with a download-style button. The constructor builds the view
 * tree, sizes the container from the screen, then asks the InterstitialBusinssDirector singleton
 * for an ad. addAdView adds an ad's image only once per ad id and reports the show. A Handler
 * posts one shared AutoSwitchTask after the displayed ad's show time, and swipes, panel changes
 * and new ads reschedule it. Right swipes step back, left swipes load another ad, and taps either
 * report a click or open the panel, depending on the ad's settings.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lorvilix.AdUtil;
import com.lorvilix.config.Constants;
import com.lorvilix.storage.cache.CacheManager;
import com.lorvilix.download.AnimationUtil;
import com.lorvilix.download.ClickConfigUtil;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;
import com.lorvilix.model.ScreenSize;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.view.callback.StateListener;

import java.util.List;

public class InterstitialView extends RelativeLayout implements GestureDetector.OnGestureListener,View.OnTouchListener{   
	    private final String TAG=InterstitialView.class.getSimpleName();
        /**
         * Shared director singleton, set in initViews before anything reads it; it supplies the
         * cache, loads ads, picks positions and receives show and click reports.
         */
        InterstitialBusinssDirector director;
        /**
         * Upper bounds, in dp, handed to DensityUtil.getScreenSize to size the ad area; each use
         * converts them to pixels with dip2px first.
         */
        final private int WIDTH_DP=420;
        final private int HEIGHT_DP=300;
        final private int CONTAINER_ID=4324;//container的Id   
        ViewFlipper viewFlipper;
        CacheManager cacheManager;
        private DMCustomView dmView;
        private RelativeLayout overlay,container,flipperContainer;
        private GestureDetector gestureDetector;
        /**
         * Only read in initViews, where padding becomes half of the close button size times this
         * factor.
         */
        private float scale=1.4f;//关闭图片放大的倍数
        /**
         * Pixels derived from the close button size in initViews; the flipper area is inset by it
         * on every side and the container grows by it in each dimension.
         */
        private int padding;
        private LinearLayout centerLayout;
        private LinearLayout closeLayout;
        private FilterViewListener filterListener;
        private StateListener stateListener;
        private Handler handler;
        /**
         * Built once by getAutoSwitchRunnable; reusing this one instance lets removeCallbacks
         * cancel whatever was posted before.
         */
        private Runnable autoSwitchRunnable;
        /**
         * Last list read from the cache in loadAds; addAdView only slides to the next image when
         * it holds more than one ad.
         */
        List<TableplaqueAdInfo> ads;
        private View anchorView;
        int currentIndex = 0;
      
		public InterstitialView(Context context,View anchorView) {
    		super(context);
    		this.anchorView=anchorView;
    		initViews();
    	}

		/**
		 * Turns the ad's show time from seconds into milliseconds, e.g. 8 gives 8000; with no show
		 * time the delay is 15000 ms.
		 */
		private long getShowDelay(TableplaqueAdInfo ad){
			if(ad.getShowTime()!=null){
				return ad.getShowTime()*1000;   
			}
			  return 15*1000;
		}

		/**
		 * Creates the Handler on first use; a no-argument Handler binds to the calling thread's
		 * Looper, so the first caller must be on a thread that has one, and the switch task then
		 * runs on that thread.
		 */
		private synchronized Handler getSwitchHandler() {
			if (handler == null) {
				handler = new Handler();
			}
			return handler;
		}

		/**
		 * Does nothing unless IA.showing is true. Restarts the switch timer for the displayed ad,
		 * rereads the cached ad list under the key with suffix "1" and, unless that list exists
		 * with currentIndex past its size, asks the director for another ad through a listener
		 * that holds this view. When currentIndex is past the size and no ad is displayed, the
		 * interstitial is closed instead.
		 */
		synchronized void loadAds(int position){
			if(IA.showing){
				scheduleAutoSwitch();
				ads =  (List<TableplaqueAdInfo>) cacheManager.get(Constants.AD_LIST_CACHE_KEY+ "1",
						AdUtil.getAdListType(director.getAdType()));
				if (ads != null && currentIndex > ads.size()) {
					if (getCurrentAd() ==null) {
					      FwInterstitialManager.close();
						} 
				} else {
					director.loadAd(1, new InterstitialViewListener(this));
				}
			}
		}

		/**
		 * Ignores the ad that is already displayed. The ids are compared with intValue: as Integer
		 * objects, == would compare references rather than values.
		 */
		final void addAdView(final TableplaqueAdInfo ad, final Drawable drawable) {
			if (getCurrentAd() == null || getCurrentAd().getAdId().intValue() != ad.getAdId().intValue()) {
				// Scans the flipper's children, each an ImageView tagged with its ad, so the same
				// ad id never gets a second image.
				boolean firstGet=true;
				for (int k = 0; k < viewFlipper.getChildCount(); k++) {
					ImageView imageView = (ImageView) viewFlipper.getChildAt(k);
					TableplaqueAdInfo entity = (TableplaqueAdInfo) imageView.getTag();
					if (entity.getAdId().intValue() == ad.getAdId().intValue()) {
						firstGet=false;
						break;
					}
				}
				if (firstGet) {
					ImageView image = new ImageView(getContext());
					image.setImageDrawable(drawable);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					// The ad area is the screen size DensityUtil derives within 420 x 300 dp. The
					// container gets that size plus padding and is centered.
					final int maxWidth=DensityUtil.dip2px(getContext(), WIDTH_DP);
					final int maxHeight=DensityUtil.dip2px(getContext(), HEIGHT_DP);
					ScreenSize  screenSize=DensityUtil.getScreenSize(getContext(), maxWidth, maxHeight);
					int bitWidth = screenSize.getScreenWidth();
					int bitHigth = screenSize.getScreenHeight();
					RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					overlay.setLayoutParams(pParams);
					image.setLayoutParams(pParams);
					RelativeLayout.LayoutParams container_params = new RelativeLayout.LayoutParams(bitWidth+padding, bitHigth+padding);
					container_params.addRule(RelativeLayout.CENTER_IN_PARENT);
					container.setLayoutParams(container_params);
					viewFlipper.addView(image);
					// getCurrentAd and the duplicate scan read this tag back, so every flipper
					// child must carry one.
					image.setTag(ad);
					RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(bitWidth,bitHigth);
					int padding_small=DensityUtil.dip2px(getContext(), padding/3);
					cParams.setMargins(padding_small, padding_small,padding_small, padding_small);
					centerLayout.setLayoutParams(cParams);
				}
				
		
				// Steps forward, sliding right to left, only when the cached list has several ads;
				// a single ad just stays shown. The timer is then restarted for whichever ad is
				// now displayed.
				if(ads!=null && ads.size()>1){
					 viewFlipper.setInAnimation(AnimationUtil.inFromRight());
				     viewFlipper.setOutAnimation(AnimationUtil.outToLeft());
				     viewFlipper.showNext();
						scheduleAutoSwitch();
				}
				
				// The show is reported for the ad passed in, whether or not its image was newly
				// added.
				director.reportShow(ad, 1);
				
			}
				
		}
		
		/**
		 * 显示或隐藏面板
		 * @param isShow
		 */
		void setPanelVisible(boolean isShow){
			// Opening the panel stops auto switching so the ad under it cannot change. Kind 2 ads
			// get two different images on the button, and other kinds get the first image twice.
			// Closing the panel restarts the timer.
			if(isShow){
				cancelAutoSwitch();
				if(getCurrentAd()!=null){
					if(getCurrentAd().getKind().intValue()==2){
						dmView.setImages(AppConstants.DM_IMAGE_FIRST,AppConstants.DM_IMAGE_SECOND);
					}else{
						dmView.setImages(AppConstants.DM_IMAGE_FIRST,AppConstants.DM_IMAGE_FIRST);
					}
				}
				overlay.setVisibility(View.VISIBLE);
			}else{
				scheduleAutoSwitch();
				overlay.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Removes any pending post of the shared switch task; getSwitchHandler creates the handler
		 * when needed, so the check always passes.
		 */
		final void cancelAutoSwitch() {
			if (getSwitchHandler() != null) {
				getSwitchHandler().removeCallbacks(getAutoSwitchRunnable());
			}
		}

		/**
		 * Reads the ad from the tag of the displayed flipper child; null until an image has been
		 * added.
		 */
		final TableplaqueAdInfo getCurrentAd() {
			if (viewFlipper == null || viewFlipper.getChildCount() == 0) {
				return null;
			} else {
				ImageView img = (ImageView) viewFlipper
						.getChildAt(viewFlipper.getDisplayedChild());
				return (TableplaqueAdInfo) img.getTag();
			}
		}

		public FilterViewListener getFilterViewListener() {
			return filterListener;
		}

		/**
		 * Lazily builds the single AutoSwitchTask bound to this view. It is synchronized like
		 * getSwitchHandler, so two callers cannot create two instances.
		 */
		private synchronized Runnable getAutoSwitchRunnable() {
			if (autoSwitchRunnable == null) {
				autoSwitchRunnable = new AutoSwitchTask(this);
			}
			return autoSwitchRunnable;
		}

    	/**
    	 * Order matters. director and cacheManager are set first because loadAds reads them, and
    	 * padding is computed before setRound uses it. loadAds runs last, once every view exists.
    	 * The resulting tree is this > container > (flipperContainer > viewFlipper, overlay) and
    	 * (closeLayout > close button).
    	 */
    	private void initViews(){
    		currentIndex = 0;
    		director=InterstitialBusinssDirector.getInstance();
    		cacheManager=director.cacheManager;
    		gestureDetector=new GestureDetector(getContext(), this);
    		flipperContainer=new RelativeLayout(getContext());
			flipperContainer.setBackgroundColor(Color.TRANSPARENT);
			container=new RelativeLayout(getContext());
			container.setId(CONTAINER_ID);
			container.setBackgroundColor(Color.TRANSPARENT);
			overlay=new RelativeLayout(getContext());
			centerLayout=new LinearLayout(getContext());
			centerLayout.setGravity(Gravity.CENTER);
			// Both backgrounds are semi-transparent black, the overlay darker than the center
			// layout.
			centerLayout.setBackgroundColor(Color.parseColor("#66000000"));
			overlay.setBackgroundColor(Color.parseColor("#99000000"));
			viewFlipper=new ViewFlipper(getContext());
			// Touches on the flipper go to onTouch, which feeds the gesture detector.
			viewFlipper.setOnTouchListener(this);
			flipperContainer.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewFlipper.setLayoutParams(params);
			flipperContainer.addView(viewFlipper);
		        // When an anchor view is given, its clicks go to an AdClickListener for this view.
		        if(anchorView!=null){
				    anchorView.setOnClickListener(new AdClickListener(this));
				}
			// The panel button is 127 x 47 dp, centered horizontally and 45 dp above the overlay's
			// bottom.
			RelativeLayout.LayoutParams dmParams=new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 127), DensityUtil.dip2px(getContext(), 47));
			dmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			dmParams.bottomMargin=DensityUtil.dip2px(getContext(), 45);
			dmView=new DMCustomView(getContext());
			dmView.setLayoutParams(dmParams);
			dmView.setImages(AppConstants.DM_IMAGE_FIRST, AppConstants.DM_IMAGE_SECOND);
			dmView.setText(AppConstants.DOWNLOAD_TEXT);
			dmView.setOnClickListener(new PanelClickListener(this));
			overlay.addView(dmView);
			closeLayout=new LinearLayout(getContext());
			closeLayout.setGravity(Gravity.RIGHT);
			Button closeBtn=new Button(getContext().getApplicationContext());
		    Bitmap closeBitmap=DrawableUtil.getBitmap(getContext().getApplicationContext(), AppConstants.CLOSE_IMAGE);
			Drawable closeDrawble=new BitmapDrawable(closeBitmap);
			closeBtn.setBackgroundDrawable(closeDrawble);
			closeBtn.setText(AppConstants.CLOSE_TEXT);
			// The button's side is half the bitmap width taken as dp. For example, a 40 px bitmap
			// gives 20 dp, which is 40 px at density 2, and padding is then (int)(40*1.4)/2 = 28.
			int px=DensityUtil.dip2px(getContext(), closeBitmap.getWidth()/2);
			padding=(int)(px*scale)/2;
			RelativeLayout.LayoutParams cParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			cParams.setMargins(padding/2, padding/2, padding/2, padding/2);
			closeLayout.setLayoutParams(cParams);
			RelativeLayout.LayoutParams bParams=new RelativeLayout.LayoutParams(px, px);
			closeBtn.setLayoutParams(bParams);
			closeBtn.setOnClickListener(new CloseClickListener(this));
			closeLayout.addView(closeBtn);
			// The flipper is inset by padding, but closeLayout only by half of it, so the
			// right-aligned close button straddles the flipper's top-right edge.
			RelativeLayout.LayoutParams f_params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			f_params.setMargins(padding, padding, padding, padding);
			flipperContainer.setLayoutParams(f_params);
			overlay.setOnClickListener(new OverlayClickListener(this));
			container.addView(flipperContainer);
			container.addView(closeLayout);
			// The overlay is added after the flipper so it draws on top, and it stays invisible
			// until a tap opens it.
			flipperContainer.addView(overlay);
			overlay.setVisibility(View.INVISIBLE);
			addView(container);
			setRound();
		    loadAds(director.nextPosition(1));
    	}
    	
		@Override
		public boolean onDown(MotionEvent e) {
				return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Horizontal travel over 120 px counts as a swipe. For example, down at x=300 and up
			// at x=150 gives -150, a left swipe that loads another ad; +150 steps back to the
			// previous image, but only when there are at least two.
			if (e2.getX() - e1.getX() > 120) {
				if (viewFlipper.getChildCount() > 1) {
					viewFlipper.setInAnimation(AnimationUtil.inFromLeft());
					viewFlipper.setOutAnimation(AnimationUtil.outToRight());
					viewFlipper.showPrevious();
					director.reportShow(getCurrentAd(), 1);
					scheduleAutoSwitch();
				}
			} else if (e2.getX() - e1.getX() < -120) {
				 loadAds(director.nextPosition(1));
			}
			// The fling is reported as consumed whichever branch ran.
			return true;
		}
		
		/**
		 * Cancels first so at most one switch is pending, then posts it after the displayed ad's
		 * show time. Nothing is posted while no ad is displayed.
		 */
		public void scheduleAutoSwitch() {
			cancelAutoSwitch();
			if (getSwitchHandler() != null&&getCurrentAd()!=null) {
				getSwitchHandler().postDelayed(getAutoSwitchRunnable(), getShowDelay(getCurrentAd()));
			}
		}

		public void stopAutoSwitch() {
			this.cancelAutoSwitch();
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Ads that click directly report the click to the director at once; the others open
			// the overlay panel, whose button handles the click.
			if(!isDirectClick()){
				setPanelVisible(true);
			}else{
				director.onAdClick(getCurrentAd());
			}
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true keeps the rest of the gesture coming to the flipper, so the detector
			// sees the whole fling or tap.
			gestureDetector.onTouchEvent(event);
			return true;
		}

		public void setFilterViewListener(FilterViewListener filterListener) {
			this.filterListener = filterListener;
		}

		public StateListener getStateListener() {
			return stateListener;
		}

		public void setStateListener(StateListener stateListener) {
			this.stateListener = stateListener;
		}

		/**
		 * Direct when getWifiSwitches is non-null and ClickConfigUtil's click-down switch is on
		 * for the ad, or when the ad's kind is 1; false while no ad is displayed.
		 */
		private boolean isDirectClick(){
			if(getCurrentAd()==null) return false;
			if((getCurrentAd().getWifiSwitches()!=null 
					&&ClickConfigUtil.getSwitches(director.getContext(),getCurrentAd()).getClickDown().isOn())
					||getCurrentAd().getKind().intValue()==1){
			             return true; 
			}
			return false;
		}
    	
		/**
		 * Sizes the container as addAdView does, from the screen size within 420 x 300 dp plus
		 * padding, and gives centerLayout the same parameters object.
		 */
		public void setRound(){
    		int maxWidth=DensityUtil.dip2px(getContext(), WIDTH_DP);
    		int maxHeight=DensityUtil.dip2px(getContext(), HEIGHT_DP);
    		ScreenSize screenSize=DensityUtil.getScreenSize(getContext(), maxWidth, maxHeight);
    		int bitWidth=screenSize.getScreenWidth();
    		int bitHigth=screenSize.getScreenHeight();
    		RelativeLayout.LayoutParams container_params=new RelativeLayout.LayoutParams(bitWidth+padding, bitHigth+padding);
    		container_params.addRule(RelativeLayout.CENTER_IN_PARENT);
    		container.setLayoutParams(container_params);
    		container.setLayoutParams(container_params);
    		centerLayout.setLayoutParams(container_params);
    	}
}
