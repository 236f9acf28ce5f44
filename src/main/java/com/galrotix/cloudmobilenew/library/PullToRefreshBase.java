/*
 * Vertical LinearLayout with a zero-height LoadingLayout header above a FrameLayout that holds the
 * subclass's refreshable view. onInterceptTouchEvent takes over a gesture only when the child is
 * at its top and the finger moves down past the touch slop. onTouchEvent then sizes the header to
 * half the finger distance and moves through PULL_TO_REFRESH and RELEASE_TO_REFRESH. All state
 * changes go through setState, which updates the label and header height and notifies the
 * listeners. Lifting the finger past the refresh height enters REFRESHING, and the owner ends it
 * with onRefreshComplete.
 */
package com.galrotix.cloudmobilenew.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件：顶部是刷新提示，下面是可刷新的视图（如ListView）。
 * 视图已滚到顶部时向下拖动，提示随之拉出；拉过刷新距离后松开即进入刷新状态并回调 onRefresh，
 * 刷新结束时调用 onRefreshComplete 收起提示。每次状态改变都回调 onPullEvent。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动距离与拉出距离之比 */
	private static final float FRICTION = 2.0f;

	/**
	 * Created through createRefreshableView while the superclass constructor runs, so a subclass's
	 * own fields are not yet initialised when that method is called.
	 */
	private final T refreshableView;
	/** 包着可刷新视图和它的空视图 */
	final FrameLayout refreshableWrapper;
	private final LoadingLayout header;
	/**
	 * 60 dp in pixels, for example 120 px at density 2.0. Because of FRICTION, the finger must
	 * travel twice that distance.
	 */
	private final int refreshHeight;
	/**
	 * Minimum finger movement in pixels before a move counts as a drag.
	 */
	private final int touchSlop;

	private State state = State.RESET;
	private Mode mode = Mode.PULL_FROM_START;
	private com.galrotix.cloudmobilenew.library.OnRefreshListener<T> onRefreshListener;
	private com.galrotix.cloudmobilenew.library.OnPullEventListener<T> onPullEventListener;

	private float initialY;
	private float initialX;
	private boolean beingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		// The header starts at height 0, so it is hidden until pulled or refreshing.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		refreshableWrapper = new FrameLayout(context);
		refreshableWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// A weight of 1 with a height of 0 gives the wrapper all the height the header does not
		// use.
		addView(refreshableWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** 创建可刷新的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图是否已在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	public void setOnRefreshListener(com.galrotix.cloudmobilenew.library.OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnPullEventListener(com.galrotix.cloudmobilenew.library.OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enable) {
		// This only affects new pulls. A refresh already in progress continues until
		// onRefreshComplete.
		mode = enable ? Mode.PULL_FROM_START : Mode.DISABLED;
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		// Long-click is forwarded to the inner view, because this layout itself does not handle
		// clicks.
		refreshableView.setLongClickable(longClickable);
	}

	public boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** 直接进入刷新状态，并回调 onRefresh */
	public void setRefreshing() {
		// Going through setState opens the header to the full refresh height and calls onRefresh
		// just as a user pull would. If already refreshing, the call does nothing.
		if (!isRefreshing()) {
			setState(State.REFRESHING);
		}
	}

	/** 刷新结束，收起刷新提示 */
	public void onRefreshComplete() {
		// Does nothing if already reset, so listeners get no duplicate RESET event.
		if (state != State.RESET) {
			setState(State.RESET);
		}
	}

	private void setHeaderHeight(int height) {
		// Changes the height on the header's existing layout params, which addView set in the
		// constructor.
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	private void setState(State newState) {
		state = newState;
		header.showState(newState);
		// Only RESET and REFRESHING set the height here. In the two pull states the touch handler
		// has already set it from the finger position.
		if (newState == State.RESET) {
			setHeaderHeight(0);
		} else if (newState == State.REFRESHING) {
			setHeaderHeight(refreshHeight);
		}
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, mode);
		}
		// onRefresh runs last, after the header is open and the pull-event listener has seen
		// REFRESHING.
		if (newState == State.REFRESHING && onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private boolean canPull() {
		// No new pull can start during a refresh, which keeps the header at the refresh height
		// until onRefreshComplete.
		return mode != Mode.DISABLED && state != State.REFRESHING && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beingDragged = false;
			initialY = event.getY();
			initialX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only for a downward move longer than the slop and steeper than it is
			// wide. For example, with a slop of 16, dy 20 and dx 5 starts a drag, while dy 20 and
			// dx 30 leaves the event to the child.
			float dy = event.getY() - initialY;
			if (!beingDragged && canPull() && dy > touchSlop
					&& dy > Math.abs(event.getX() - initialX)) {
				beingDragged = true;
			}
			break;
		default:
			// Up, cancel and any other action end the drag decision, so each gesture is judged
			// anew.
			beingDragged = false;
			break;
		}
		// Returning true steals the rest of the gesture from the child and sends it to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event reaches here when no child consumed it, for example over an empty area.
			// The start point is recorded, and the gesture is kept only if a pull could start.
			onInterceptTouchEvent(event);
			return canPull();
		case MotionEvent.ACTION_MOVE:
			// Until the drag threshold is met the move is consumed without resizing the header.
			if (!beingDragged && !onInterceptTouchEvent(event)) {
				return true;
			}
			// Negative distances are clamped to 0. For example, a finger 300 px below its start
			// gives a 150 px header, which is RELEASE_TO_REFRESH when the refresh height is 120.
			int pulled = (int) Math.max(0, (event.getY() - initialY) / FRICTION);
			setHeaderHeight(pulled);
			State pullState = pulled >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			// setState runs only when the state actually changes, so listeners see one event each
			// time the threshold is crossed.
			if (state != pullState) {
				setState(pullState);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				// Releasing past the threshold starts refreshing; releasing short of it collapses
				// the header.
				setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
			}
			return true;
		default:
			return true;
		}
	}

	/** 嵌套写法 PullToRefreshBase.OnRefreshListener，同 OnRefreshListener */
	public interface OnRefreshListener<V extends View> extends com.galrotix.cloudmobilenew.library.OnRefreshListener<V> {
	}

	/** 嵌套写法 PullToRefreshBase.OnPullEventListener，同 OnPullEventListener */
	public interface OnPullEventListener<V extends View> extends com.galrotix.cloudmobilenew.library.OnPullEventListener<V> {
	}
}
