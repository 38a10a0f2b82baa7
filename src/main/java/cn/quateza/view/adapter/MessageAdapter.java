/*
 * Binds the message box list, where each entry's type code picks one of three row layouts: "1" a
 * friend request with accept and reject buttons, "2" a friend's text message, and any other code a
 * system message that may carry a gift. Answering a request or claiming one of the three known
 * gift kinds shows the host's waiting dialog and sends the request through OnlineInfoBiz. On
 * success the row is removed with refreshList, and each of these callbacks dismisses the dialog.
 * The host must be a MessageActivity, since getContext casts to it and reads its userId and
 * counters.
 */
package cn.quateza.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.entity.NotReceivedMessage;
import cn.quateza.entity.RequestAddFriendResponse;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineTaskInterface;
import cn.quateza.view.activity.MessageActivity;

public class MessageAdapter extends BaseAdapter<NotReceivedMessage>{
	private OnlineInfoBiz biz = null;
	public MessageAdapter(Activity context) {
		super(context);
		this.biz = OnlineInfoBiz.getInstance();
	}
	/**
	 * Casts the adapter's context. This runs from click handlers and callbacks, so a host of
	 * another Activity type fails there with ClassCastException.
	 */
	private MessageActivity getContext(){
		return (MessageActivity)mContext;
	}
	/**
	 * Each of these fields holds the holder of the most recently bound row of its kind, not of any
	 * particular row. releaseResource clears them.
	 */
	FriendRequestViewHolder friendRequestViewHolder = null;
	SystemMessageViewHolder systemMessageViewHolder = null;
	FriendMessageViewHolder friendMessageViewHolder = null;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NotReceivedMessage message = mList.get(position);
		String type =  message.getType();
		if("1".equals(type)){
			// The instanceof check matters because the list mixes three layouts. A recycled view
			// of another kind is not reused; a freshly inflated one replaces it.
			if (convertView != null
					&& convertView.getTag() instanceof FriendRequestViewHolder) {
				friendRequestViewHolder = (FriendRequestViewHolder) convertView.getTag();
			} else {
				friendRequestViewHolder = new FriendRequestViewHolder();
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.friend_request_list_view_item, null);
				friendRequestViewHolder.id = (TextView) convertView
						.findViewById(R.id.id);
				friendRequestViewHolder.ok = (ImageView) convertView
						.findViewById(R.id.ok);
				friendRequestViewHolder.cancle = (ImageView) convertView
						.findViewById(R.id.cancle);
				convertView.setTag(friendRequestViewHolder);
			}
			// the row's own holder, so a click hides the buttons of this row
			final FriendRequestViewHolder requestHolder = friendRequestViewHolder;
			friendRequestViewHolder.id.setText(message.getSenderName());
			// The buttons are made visible on every bind because a click hides them, and the view
			// may be recycled for another request.
			friendRequestViewHolder.ok.setVisibility(View.VISIBLE);
			friendRequestViewHolder.cancle.setVisibility(View.VISIBLE);
			friendRequestViewHolder.ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().showWaitingDialog();
					// On success the back object is cast to RequestAddFriendResponse, and its
					// show-message id is passed to showToast before the row is removed.
					biz.agreePlayerAddFriendRequest(mContext,getContext().userId,message.getMsgId(),message.getSenderId(), new OnlineTaskInterface.BackListener() {
						@Override
						public void back(OnlineTaskInterface.BackMessage backMessage) {
							if(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
								RequestAddFriendResponse responseEntity = 
										(RequestAddFriendResponse)backMessage.getBackObject();
								getContext().showToast(responseEntity.getShowMessageId());
								refreshList(position);
							}else{
								// shows the buttons again so the request can be answered anew
								notifyDataSetChanged();
							}
							getContext().dismissWaitingDialog();
						}
					});
					// Both buttons are hidden right after the request is sent, so this row cannot
					// send a second answer while the first is pending.
					requestHolder.ok.setVisibility(View.GONE);
					requestHolder.cancle.setVisibility(View.GONE);
				}
			});
			friendRequestViewHolder.cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().showWaitingDialog();
					// Rejection mirrors the accept flow, calling disagreePlayerAddFriendRequest
					// with the same arguments and the same success and failure handling.
					biz.disagreePlayerAddFriendRequest(mContext,getContext().userId,message.getMsgId(),message.getSenderId(), new OnlineTaskInterface.BackListener() {
						@Override
						public void back(OnlineTaskInterface.BackMessage backMessage) {
							if(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
								RequestAddFriendResponse responseEntity = 
										(RequestAddFriendResponse)backMessage.getBackObject();
								getContext().showToast(responseEntity.getShowMessageId());
								refreshList(position);
							}else{
								// shows the buttons again so the request can be answered anew
								notifyDataSetChanged();
							}
							getContext().dismissWaitingDialog();
						}
					});
					requestHolder.ok.setVisibility(View.GONE);
					requestHolder.cancle.setVisibility(View.GONE);
				}
			});
		}else if("2".equals(type)){
			if (convertView != null
					&& convertView.getTag() instanceof FriendMessageViewHolder) {
				friendMessageViewHolder = (FriendMessageViewHolder) convertView.getTag();
			} else {
				friendMessageViewHolder = new FriendMessageViewHolder();
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.friend_message_list_view_item, null);
				friendMessageViewHolder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				friendMessageViewHolder.message = (TextView) convertView
						.findViewById(R.id.message);
				convertView.setTag(friendMessageViewHolder);
			}
			friendMessageViewHolder.userName.setText(message.getSenderName());
			friendMessageViewHolder.message.setText(message.getMsg());
		}else{
			if (convertView != null
					&& convertView.getTag() instanceof SystemMessageViewHolder) {
				systemMessageViewHolder = (SystemMessageViewHolder) convertView.getTag();
			} else {
				systemMessageViewHolder = new SystemMessageViewHolder();
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.system_message_list_view_item, null);
				systemMessageViewHolder.count = (TextView) convertView
						.findViewById(R.id.count);
				systemMessageViewHolder.ic = (ImageView) convertView
						.findViewById(R.id.ic);
				systemMessageViewHolder.type = (TextView) convertView
						.findViewById(R.id.type);
				systemMessageViewHolder.ok = (ImageView) convertView
						.findViewById(R.id.ok);
				convertView.setTag(systemMessageViewHolder);
			}
			// Codes "5", "6" and "7" choose a label string. Any other code clears the label so a
			// recycled row does not keep an old one.
			if("5".equals(message.getType())){
				systemMessageViewHolder.type.setText(mContext.getString(R.string.system_message_list_view_item_type_continuous_landing));
			}else if("6".equals(message.getType())){
				systemMessageViewHolder.type.setText(mContext.getString(R.string.system_message_list_view_item_type_in_game));
			}else if("7".equals(message.getType())){
				systemMessageViewHolder.type.setText(mContext.getString(R.string.system_message_list_view_item_type_friend_in_game));
			}else{
				systemMessageViewHolder.type.setText("");
			}
			// A gift message is encoded as count, underscore, then gift kind. For "30_0", index is
			// 2, giftCount is 30 and giftType is "0", which selects the gold icon and handler. A
			// non-numeric count makes parseInt throw NumberFormatException, and a null msg throws
			// at indexOf.
			String msg = message.getMsg();
			int index = msg.indexOf("_");
			if(index > -1){
				final int giftCount = Integer.parseInt(msg.substring(0,index));
				final String giftType = msg.substring(index+1);
				if("0".equals(giftType)){
					systemMessageViewHolder.ic.setBackgroundResource(R.drawable.gold);
					systemMessageViewHolder.ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getContext().showWaitingDialog();
							// The server receives the new total, not the gift: with 100 gold and a
							// gift of 30, the value sent is "130". Only after success is the local
							// count raised by 30 and the row removed. On failure the row stays, so
							// the gift can be claimed again.
							biz.saveUserGold(getContext(),getContext().userId+"",(getContext().getGoldCount()+giftCount)+"",message.getMsgId(), new OnlineTaskInterface.BackListener() {
								@Override
								public void back(OnlineTaskInterface.BackMessage backMessage) {
									if(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
										log.i("getGoldCount："+getContext().getGoldCount());
										getContext().addGoldCount(giftCount);
										log.i("getGoldCount："+getContext().getGoldCount());
										
										refreshList(position);
									}
									getContext().dismissWaitingDialog();
								}
							});
						}
					});
				}else if("1".equals(giftType)){
					// Gift kind "1" follows the gold flow for the friendly count. It sends the
					// current count plus the gift and adds the gift locally on success.
					systemMessageViewHolder.ic.setBackgroundResource(R.drawable.friendship);
					systemMessageViewHolder.ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getContext().showWaitingDialog();
							biz.saveUserFriendlyNr(getContext(),getContext().userId+"",(getContext().getFriendlyNrCount()+giftCount)+"",message.getMsgId(), new OnlineTaskInterface.BackListener() {
								@Override
								public void back(OnlineTaskInterface.BackMessage backMessage) {
									if(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
										log.i("getFriendlyNrCount："+getContext().getFriendlyNrCount());
										getContext().addFriendlyFrCount(giftCount);
										log.i("getFriendlyNrCount："+getContext().getFriendlyNrCount());
										
										refreshList(position);
									}
									getContext().dismissWaitingDialog();
								}
							});
						}
					});
				}else if("2".equals(giftType)){
					systemMessageViewHolder.ic.setBackgroundResource(R.drawable.mfs);
					systemMessageViewHolder.ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getContext().showWaitingDialog();
							// Gift kind "2" also passes the raw gift count as a separate argument
							// besides the new total. Here the row is removed before the local
							// count is raised.
							biz.saveUserDiamond(getContext(),
									getContext().userId+"",
									(getContext().getMFSCount()+giftCount)+"",
									message.getMsgId(),
									giftCount,
									new OnlineTaskInterface.BackListener() {
								@Override
								public void back(OnlineTaskInterface.BackMessage backMessage) {
									if(OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())){
										refreshList(position);
										
										log.i("getMFSCount："+getContext().getMFSCount());
										getContext().addMFSCount(giftCount);
										log.i("getMFSCount："+getContext().getMFSCount());
									}
									getContext().dismissWaitingDialog();
								}
							});
						}
					});
				}else{
					// An unknown gift kind makes no server call: the confirm tap just removes the
					// row locally.
					systemMessageViewHolder.ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshList(position);
						}
					});
				}
				systemMessageViewHolder.count.setText(giftCount+"");
			}else{
				log.i("index !> -1");
				// Without an underscore the row shows no count or icon. The confirm listener is
				// cleared so a recycled row cannot claim the previous message's gift.
				systemMessageViewHolder.count.setText("");
				systemMessageViewHolder.ic.setBackgroundResource(0);
				systemMessageViewHolder.ok.setOnClickListener(null);
			}
		}

		return convertView;
	}
	/**
	 * Removes the entry at the position captured when the row was bound and redraws the list.
	 * Entries after it shift down by one.
	 */
	public void refreshList(int position) {
		// an answer that arrives after the box closed finds the list released
		if (mList == null) {
			return;
		}
		mList.remove(position);
		this.notifyDataSetChanged();
	}
	@Override
	public void releaseResource() {
		super.releaseResource();
		friendRequestViewHolder = null;
		systemMessageViewHolder = null;
		friendMessageViewHolder = null;
	}
	class FriendMessageViewHolder {
		TextView userName;
		TextView message;
	}
	class SystemMessageViewHolder {
		TextView count;
		ImageView ic;
		TextView type;
		ImageView ok;
	}
	/**
	 * The field named id shows the sender's name, not an id.
	 */
	class FriendRequestViewHolder {
		TextView id;
		ImageView ok;
		ImageView cancle;
	}
}
