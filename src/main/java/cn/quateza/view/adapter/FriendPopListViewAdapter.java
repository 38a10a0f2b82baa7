/*
 * Fills the rows of a friend list with each friend's name, level and an avatar chosen by sex code
 * from the app assets. Row taps go to the listener set by setFriendListItemClickListener, which
 * receives the row's image view and the friend's user id. Inflated rows are reused through a
 * ViewHolder stored in the view's tag.
 */
package cn.quateza.view.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.DownloadBiz;
import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.magicquiz.R;
import cn.quateza.view.activity.GameActivity;

import java.io.IOException;
import java.io.InputStream;

public class FriendPopListViewAdapter extends BaseAdapter<FriendInfoEntity> {
	private DownloadBiz downloadBiz = null;
	/**
	 * Null until setFriendListItemClickListener is called, and the null check in the click handler
	 * ignores taps before then.
	 */
	private GameActivity.FriendListItemClickListener friendListItemClickListener = null;
	public FriendPopListViewAdapter(Activity context) {
		super(context);
		this.downloadBiz = DownloadBiz.getInstance();
	}
	public void setFriendListItemClickListener(
			GameActivity.FriendListItemClickListener friendListItemClickListener) {
		this.friendListItemClickListener = friendListItemClickListener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.friend_pop_list_view_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.friend_pop_list_view_item_friend_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.friend_pop_list_view_item_friend_name);
			viewHolder.level = (TextView) convertView
					.findViewById(R.id.friend_pop_list_view_item_friend_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			 // A recycled row still shows the previous friend's avatar, so it is reset to the
			 // bundled placeholder. For a sex code other than "0" or "1" this placeholder stays.
			 viewHolder.img.setImageBitmap(BitmapFactory.decodeResource(
				        mContext.getResources(),
				        R.drawable.no_img_small));
		}
		final FriendInfoEntity info = mList.get(position);
		viewHolder.name.setText(info.getUserName());
		viewHolder.level.setText(info.getUserLevel());
		//判断并设置用户头像
		Log.e("FriendPopListViewAdapter","xinbie="+info.getUserSex());
		
		// The sex code is compared as a string, with "0" picking the boy asset and "1" the girl
		// asset. Calling equals on the literal also keeps a null code from throwing.
		if("0".equals(info.getUserSex())){//男
			try {
				InputStream is = mContext.getAssets().open("temp_pic/boyBox.png");
				viewHolder.img.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				Log.e("FriendPopListViewAdapter", e.toString());
			}
		}
		if("1".equals(info.getUserSex())){//女
			try {
				InputStream is = mContext.getAssets().open("temp_pic/GirlBox.png");
				viewHolder.img.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				Log.e("FriendPopListViewAdapter", e.toString());
			}
		}
		// Each bind sets a new listener, so a recycled row reports the friend it now shows rather
		// than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(friendListItemClickListener != null){
					friendListItemClickListener.onClick(viewHolder.img,info.getUserId());
				}
			}
		});
		return convertView;
	}
	@Override
	public void releaseResource() {
		super.releaseResource();
	}
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView level;
	}
}
