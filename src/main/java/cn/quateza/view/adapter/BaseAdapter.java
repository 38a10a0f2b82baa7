/*
 * Base list adapter that holds the screen and one list. setList swaps in a new list and refreshes
 * the view, and releaseResource drops the list.
 */
package cn.quateza.view.adapter;

import android.app.Activity;

import cn.quateza.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类，持有界面和数据列表
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	public LogUtils log = new LogUtils(getClass().getSimpleName());
	protected Activity mContext = null;
	protected List<T> mList = new ArrayList<T>();

	public BaseAdapter(Activity context) {
		this.mContext = context;
	}

	public void setList(List<T> list) {
		// The list is kept by reference, so later changes made by the caller appear after the next
		// refresh.
		this.mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public void releaseResource() {
		mList = null;
	}

	@Override
	public int getCount() {
		// A null list, such as after releaseResource, counts as empty, so no rows are shown.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check for null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
}
