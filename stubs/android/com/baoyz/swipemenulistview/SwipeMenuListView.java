// Stand-in for baoyz SwipeMenuListView (no registry serves it): a swipe to the left shows the row's menu items.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private int mDownPosition = INVALID_POSITION;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwiping) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwiping = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
        } else if (action == MotionEvent.ACTION_MOVE && mDownPosition != INVALID_POSITION) {
            float dx = mDownX - ev.getX();
            if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                showMenu(mDownPosition);
                mDownPosition = INVALID_POSITION;
                mSwiping = true;
                // The list must not turn this gesture into a click or a scroll.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showMenu(int position) {
        mOpenPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuLayout) {
                ((MenuLayout) child).showMenu(((MenuLayout) child).position == position);
            }
        }
    }

    /** One row: the adapter's view, then the hidden menu items. */
    private class MenuLayout extends LinearLayout {
        int position;

        MenuLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void showMenu(boolean show) {
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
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
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuLayout layout = (MenuLayout) convertView;
            View old = null;
            if (layout == null) {
                layout = new MenuLayout(getContext());
            } else {
                old = layout.getChildAt(0);
                layout.removeAllViews();
            }
            layout.position = position;
            layout.addView(mAdapter.getView(position, old, parent),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final SwipeMenu menu = new SwipeMenu(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                ImageView iv = new ImageView(getContext());
                iv.setBackground(items.get(i).getBackground());
                if (items.get(i).getIcon() != 0) {
                    iv.setImageResource(items.get(i).getIcon());
                }
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(INVALID_POSITION);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                layout.addView(iv, new LinearLayout.LayoutParams(items.get(i).getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            layout.showMenu(position == mOpenPosition);
            return layout;
        }
    }
}
