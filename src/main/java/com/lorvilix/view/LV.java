/*
 * A ListView with a load-more footer: a label followed by three small squares, chained left to
 * right by view ids. The footer exists only while setCanLoadMore(true) is in effect. When
 * scrolling stops with the last row visible, loadState becomes 1, MSG_START and MSG_LOADING go to
 * an AnimationHandler, and a Timer runs a DotAnimationTask every 400 ms. updateLoadState then
 * moves to state 3 or 2, which sends MSG_HIDE_FOOTER and stops the timer.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.DrawableUtil;

public class LV extends ListView implements
		android.widget.AbsListView.OnScrollListener {
	private RelativeLayout footerLayout;
	TextView loadingText, dot1, dot2, dot3;
	private Context context;
	private boolean canLoadMore = false;
	private boolean loadMoreEnabled = true;
	private Timer timer;
	private TimerTask timerTask;
	int counter = 0;
	/**
	 * Distinct codes for the messages sent to the AnimationHandler.
	 */
	static final int MSG_DOT_TICK = 123;
	static final int MSG_LOADING = 234;
    static final int MSG_HIDE_FOOTER = 345;
    static final int MSG_START = 444;
    
	public LV(Context context) {
		super(context);
		this.context = context;
		bindScrollListener();
	}
	
	private void bindScrollListener() {
		setOnScrollListener(this);
	}

	/**
	 * Ids 1 to 4 let each square sit RIGHT_OF the view before it. The 10 margins are raw pixels,
	 * unlike the dp sizes.
	 */
	private void createFooter() {
		footerLayout = new RelativeLayout(context);
		footerLayout.setBackgroundDrawable(DrawableUtil.getDrawable(context,AppConstants.FOOTER_BACKGROUND));
		loadingText = new TextView(context);
		loadingText.setId(1);
		loadingText.setText(AppConstants.LOAD_MORE_TEXT);
		loadingText.setTextColor(Color.rgb(174, 165, 154));
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextSize(16);
		loadingText.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 34));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		dot1 = new TextView(context);
		dot1.setId(2);
		dot1.setBackgroundColor(Color.rgb(174, 165, 154));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
		params1.addRule(RelativeLayout.RIGHT_OF, 1);
		params1.setMargins(10, 0, 0, 0);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);

		dot2 = new TextView(context);
		dot2.setId(3);
		dot2.setBackgroundColor(Color.rgb(174, 165, 154));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
		params2.addRule(RelativeLayout.RIGHT_OF, 2);
		params2.setMargins(10, 0, 0, 0);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);

		dot3 = new TextView(context);
		dot3.setId(4);
		dot3.setBackgroundColor(Color.rgb(174, 165, 154));
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
		params3.addRule(RelativeLayout.RIGHT_OF, 3);
		params3.setMargins(10, 0, 0, 0);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);

		footerLayout.addView(loadingText, params);
		footerLayout.addView(dot1, params1);
		footerLayout.addView(dot2, params2);
		footerLayout.addView(dot3, params3);
		footerLayout.setOnClickListener(new RetryClickListener(this));
		//初始状态隐藏 FooterView
		sendHideMessage();
		// handler is a field initializer, so it already exists when the hide message above is
		// sent: initializers run before the constructor body. The count check keeps a second
		// footer from being added.
		if(footerLayout!=null && getFooterViewsCount()==0){
	    addFooterView(footerLayout);
		}
	}
	
	/**
	 * Creates the footer only when none is present and removes it only when exactly one is, so
	 * repeating the same value changes nothing.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if(canLoadMore){
			if(getFooterViewsCount()==0){
				createFooter();
			}
		}else{
			if(getFooterViewsCount()==1){
				removeFooter();
			}
		}
	}
	
	private void removeFooter(){
		stopTimer();
		// The footer is removed only while an adapter is set; the timer is stopped either way.
		if(footerLayout!=null && getFooterViewsCount()==1&& getAdapter()!=null){
		   removeFooterView(footerLayout);
		}
	}

	/**
	 * Starts a fresh Timer whose task runs at once and then every 400 ms on the timer's own
	 * thread; onScrollStateChanged calls it only when entering state 1.
	 */
	final void startTimer() {
		timer = new Timer();
		timerTask = new DotAnimationTask(this);
		timer.schedule(timerTask, 0, 400);
	}
	
	/**
	 * Cancels and clears both, so later calls from removeFooter, checkLoadState or
	 * onDetachedFromWindow do nothing more.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Ignored while loading more is off. State 1 sends the loading message, states 2 and 3 both
	 * hide the footer and stop the timer, and the initial value 0 does nothing.
	 */
	final void checkLoadState() {
		if(canLoadMore){
		//根据相应的状态，进行相应的操作
		switch (loadState) {
			case 1:
				sendLoadMessage();
				break;
			case 2:
				sendHideMessage();
				stopTimer();
				break;
			case 3://停止所有动画的播放
				sendHideMessage();
				stopTimer();
				break;
			default:
				break;
		}
		}
	}
	
	/**
	 * Both senders queue their message on the same handler, so the footer changes arrive in the
	 * order they were sent.
	 */
	private void sendLoadMessage() {
		Message message = handler.obtainMessage();
		message.what = MSG_LOADING;
		handler.sendMessage(message);
	}
	
	private void sendHideMessage() {
		Message message = handler.obtainMessage(MSG_HIDE_FOOTER);
		handler.sendMessage(message);
	}

	LoadMoreListener loadMoreListener;
	int loadState;
	Handler handler = new AnimationHandler(this);

	private int firstVisibleItem, lastVisibleItem, lastItemIndex;

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	/**
	 * Ends a load with state 3 while loading more is enabled and 2 otherwise; either state hides
	 * the footer.
	 */
	public void updateLoadState() {
		if (loadMoreEnabled) {
			loadState = 3;
		} else {
			loadState = 2;
		}
		checkLoadState();
	}
	
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so it does not keep running once the list leaves the window.
		stopTimer();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Both values subtract 2, so they are equal exactly when firstVisibleItem +
		// visibleItemCount equals totalItemCount, which means the last row, footer included, is
		// visible. For example, with 20 rows and rows 12 to 19 on screen: 12+8-2 = 18 and 20-2 =
		// 18.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		lastItemIndex = totalItemCount - 2;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(!canLoadMore) return;
		// Loading starts only at the bottom, once scrolling has come to rest, and not while
		// already in state 1. MSG_START goes out before checkLoadState sends MSG_LOADING, and then
		// the timer starts.
		if (lastVisibleItem == lastItemIndex) {
			if (scrollState == SCROLL_STATE_IDLE && loadMoreEnabled
					&& loadState != 1) {
				loadState = 1;
				Message message = handler.obtainMessage(MSG_START);
				handler.sendMessage(message);
				checkLoadState();
				startTimer();
			}
		}
	}
}
