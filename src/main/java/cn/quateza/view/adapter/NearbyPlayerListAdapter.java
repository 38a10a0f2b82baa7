/*
 * Shows nearby players as rows with a name and a small avatar, reusing inflated rows through a
 * ViewHolder stored in the view's tag.
 */
package cn.quateza.view.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.entity.Player;
import cn.quateza.magicquiz.R;

public class NearbyPlayerListAdapter extends BaseAdapter<Player> {

	public NearbyPlayerListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.nearby_player_item_layout, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.nearby_player_item_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.nearby_player_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The recycled image is cleared first so the previous player's avatar does not show
			// before the new one is set.
			viewHolder.img.setImageDrawable(null);
		}
		 Player player = mList.get(position);
		viewHolder.name.setText(player.getUserName());
		// The placeholder is used when the player has the default image name or no local
		// small-image path. Otherwise the bitmap is decoded from that file path on the calling
		// thread each time the row is bound.
		if("no-img-Small.jpg".equals(player.getImgName()) || player.getImgSmallPath() == null){
			viewHolder.img.setImageBitmap(BitmapFactory.decodeResource(
			        mContext.getResources(), 
			        R.drawable.no_img_small));  
		}else{
			viewHolder.img.setImageBitmap(BitmapFactory.decodeFile(player.getImgSmallPath()));
		}
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
	}
}
