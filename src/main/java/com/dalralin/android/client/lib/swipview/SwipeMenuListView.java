/*
 * Extends ListView so a row can be dragged left to reveal a strip of buttons on its right.
 * setAdapter wraps the given adapter in MenuAdapter, which places every row view inside a SwipeRow
 * holding the content and buttons built from the SwipeMenuCreator's menu. Each gesture is classed
 * once as a sideways swipe or a vertical scroll; onInterceptTouchEvent takes a swipe away from the
 * row's children, and onTouchEvent moves the row and on release snaps it open or shut. mOpenRow
 * tracks the open row, and touching any other row closes it first.
 */
package com.dalralin.android.client.lib.swipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 侧滑菜单ListView：向左滑动一行时露出由SwipeMenuCreator生成的菜单，点击菜单项回调
 * OnMenuItemClickListener。setAdapter传入的Adapter被包装，每行 = 原内容 + 右侧菜单。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * 菜单项点击回调
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在Adapter中的位置
		 * @param menu 该行的菜单
		 * @param index 菜单项序号
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Gesture states: undecided, swiping a row, or scrolling the list; each ACTION_DOWN resets to
	 * TOUCH_NONE.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	/** Row under the finger for the current gesture, and its offset when the finger went down. */
	private SwipeRow mTouchRow;
	private int mStartOffset;
	/** Row whose menu is currently shown, if any. */
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movement of more than this many pixels counts as a drag; less stays a tap.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// ListView only ever gets the wrapper, so every row it shows is built by MenuAdapter.
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// A header, footer or any child that is not a SwipeRow gives null, and such a gesture
			// never becomes a swipe.
			mTouchRow = rowAt(ev.getX(), ev.getY());
			// Offset at touch-down, so a drag continues from where the row was: with a 120 px menu
			// open and a 30 px drag right, the row goes to 120 - 30 = 90.
			mStartOffset = mTouchRow != null ? mTouchRow.getScrollX() : 0;
			if (mOpenRow != null) {
				// A touch on another row slides the open one shut first, then goes on as a normal
				// touch.
				if (mOpenRow != mTouchRow) {
					closeOpenRow();
				} else if (ev.getX() - mOpenRow.getLeft() < mOpenRow.getWidth()
						- mOpenRow.getScrollX()) {
					// 点在已打开行的内容上：由本控件处理（轻点收起，拖动继续滑）
					mTouchState = TOUCH_SWIPE;
					// Claiming the down keeps taps on open content from reaching the row's click
					// handlers; touches on the visible buttons fall through to them.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once checkSwipe settles on a swipe, intercepting sends the rest of the gesture to
			// onTouchEvent.
			if (checkSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Taking the down here, after onInterceptTouchEvent claimed it, keeps the following
			// MOVE and UP events coming to this view.
			if (mTouchState == TOUCH_SWIPE) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkSwipe(ev)) {
				// A drag to the left has a negative dx and raises the offset: from 0, moving 50 px
				// left gives 0 - (-50) = 50; slideTo clamps the result.
				mTouchRow.slideTo(mStartOffset - (int) (ev.getX() - mDownX));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, so an interrupted swipe still settles open or shut.
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_SWIPE) {
				// With a 200 px menu, releasing at offset 99 closes and at 100 opens, since 100 <
				// 200 / 2 is false; a release within mTouchSlop of the down point always closes,
				// which is how a tap on open content shuts it.
				mTouchState = TOUCH_NONE;
				// 轻点或滑过不到一半：收起；否则完全展开
				if (Math.abs(ev.getX() - mDownX) < mTouchSlop
						|| mTouchRow.getScrollX() < mTouchRow.getMenuWidth() / 2) {
					mTouchRow.slideTo(0);
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				} else {
					mTouchRow.slideTo(mTouchRow.getMenuWidth());
					mOpenRow = mTouchRow;
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Decides once per gesture whether the finger moves sideways (swipe) or up/down (list scroll).
	 */
	private boolean checkSwipe(MotionEvent ev) {
		// Only an undecided gesture is classed, so a scroll stays a scroll even if it later turns
		// sideways.
		if (mTouchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// When dx equals dy neither branch matches and the state stays undecided until a later
			// move breaks the tie.
			if (dy > mTouchSlop && dy > dx) {
				mTouchState = TOUCH_SCROLL;
			} else if (dx > mTouchSlop && dx > dy && mTouchRow != null
					&& mTouchRow.getMenuWidth() > 0) {
				mTouchState = TOUCH_SWIPE;
				// 取消ListView自身的按下/点击状态
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// ListView's own handler gets a CANCEL so it drops its pressed row and pending
				// click; recycle returns the obtained copy to the pool.
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					// Stops ancestors, such as a scrolling parent, from taking the gesture now
					// that it is a swipe.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return mTouchState == TOUCH_SWIPE;
	}

	private SwipeRow rowAt(float x, float y) {
		// pointToPosition returns an adapter position; subtracting the first visible position
		// turns it into an index among the children on screen.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	private void closeOpenRow() {
		if (mOpenRow != null) {
			mOpenRow.slideTo(0);
			mOpenRow = null;
		}
	}

	/**
	 * One list row: the wrapped adapter's view, with the menu laid out just right of it. Sliding
	 * scrolls the row so the menu comes into view.
	 */
	private class SwipeRow extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		/**
		 * Adapter position the row shows now, set on every MenuAdapter.getView and passed to the
		 * click listener.
		 */
		private int position;

		SwipeRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			this.menu = menu;
			// AbsListView.LayoutParams because the row is a direct child of the list.
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Content is child 0 and the menu child 1; setContent re-adds new content at index 0
			// to keep that order.
			addView(content);
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			// Buttons are built once from the menu as it is now, and the row keeps them through
			// recycling.
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(createItemView(items.get(i), i));
			}
			addView(menuView);
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					item.getWidth(), LayoutParams.MATCH_PARENT));
			itemView.setBackgroundDrawable(item.getBackground());
			// An icon of 0 adds no ImageView, and a null or empty title adds no TextView.
			if (item.getIcon() != 0) {
				ImageView iv = new ImageView(getContext());
				iv.setImageResource(item.getIcon());
				itemView.addView(iv);
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView tv = new TextView(getContext());
				tv.setText(item.getTitle());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				itemView.addView(tv);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button click shuts its row before the listener runs, and clears mOpenRow
					// if this row was the open one.
					slideTo(0);
					if (mOpenRow == SwipeRow.this) {
						mOpenRow = null;
					}
					if (mOnMenuItemClickListener != null) {
						// position is read at click time, so after recycling it is the row's
						// current position, not the one at creation.
						mOnMenuItemClickListener.onMenuItemClick(position, menu,
								index);
					}
				}
			});
			return itemView;
		}

		void setContent(View view) {
			// The wrapped adapter may hand back the same view it was given; only a different view
			// is swapped in.
			if (view != content) {
				removeView(content);
				content = view;
				addView(content, 0);
			}
		}

		int getMenuWidth() {
			// Measured width, so it reads 0 until the row has been measured.
			return menuView.getMeasuredWidth();
		}

		void slideTo(int offset) {
			// Clamps to 0 to menu width: with a 150 px menu, slideTo(200) scrolls to 150 and
			// slideTo(-20) to 0; a positive scroll shifts the children left, pulling the menu into
			// view.
			scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Content gets the full list width exactly; its height follows its own layout params.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0,
							content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			// The menu takes its natural width and is forced to the content's height, so the
			// buttons match the row.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			content.layout(0, 0, width, height);
			// The menu sits past the right edge, hidden until the row scrolls by up to its width.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * Wraps the caller's adapter: same data, items and observers; each view comes back inside a
	 * SwipeRow carrying the row's menu.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			if (convertView == null) {
				// A new row asks the wrapped adapter for a fresh view, then sets the view type
				// before the creator runs so it can vary the menu by type.
				View content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu(getContext());
				menu.setViewType(mAdapter.getItemViewType(position));
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(content, menu);
			} else {
				// The cast relies on every view from this adapter being a SwipeRow; the list
				// recycles by the wrapped adapter's view types, so the menu suits the type.
				row = (SwipeRow) convertView;
				row.setContent(mAdapter.getView(position, row.content, parent));
				// A recycled row now showing another item is shut, so an open menu does not carry
				// over to a different item.
				if (row.position != position) {
					row.slideTo(0);
					if (mOpenRow == row) {
						mOpenRow = null;
					}
				}
			}
			row.position = position;
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
			// the list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
