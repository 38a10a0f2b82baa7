/*
 * Shows a player's pending messages and lets them claim all gift-bearing system messages in one
 * tap. On creation it reads the user id and the current MFS, gold and friendly counts from the
 * launching Intent. It then asks OnlineInfoBiz for the user's unreceived messages and lists them
 * in this order: system messages (types 5, 6, 7), friend requests (1), then friend messages (2).
 * The claim button sends one save request per system message whose text has the form count_type,
 * and each successful reply adds the gift to the matching local counter and refreshes that row.
 * The back button hands the final counters and the number of non-friend-message rows to a native
 * callback before finishing.
 */
package cn.quateza.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.entity.NotReceivedMessage;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.view.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
	private OnlineInfoBiz biz = null;

	private ImageView backButton = null;
	private ImageView onceReceiveButton = null;
	private ListView listView = null;
	private MessageAdapter adapter = null;
	/**
	 * Filled and cleared in place by the query callback and handed to the adapter; onDestroy nulls
	 * it, which makes a reply arriving after destruction skip the update.
	 */
	private List<NotReceivedMessage> notReceivedMessageList = new ArrayList<NotReceivedMessage>();

	/**
	 * Each of the three counters starts at the Intent's value, grows by every confirmed gift of
	 * its type, and is what activityFinish reports to the native callback.
	 */
	private int MFSCount = 0;
	private int goldCount = 0;
	private int friendlyNrCount = 0;
	public String userId;

	/**
	 * Reset to -1 on each claim tap, then counts the system messages walked in that pass; the
	 * replies compare it with the pass total to decide when to hide the loading dialog.
	 */
	private int count = -1;

	public int getMFSCount() {
		return MFSCount;
	}

	/**
	 * Returns the new total after adding.
	 */
	public int addMFSCount(int addMFSCount) {
		MFSCount = MFSCount + addMFSCount;
		return MFSCount;
	}

	public void setMFSCount(int mFSCount) {
		this.MFSCount = mFSCount;
	}

	public int getGoldCount() {
		return goldCount;
	}

	public int addGoldCount(int addGoldCount) {
		goldCount = goldCount + addGoldCount;
		return goldCount;
	}

	public void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}

	public int getFriendlyNrCount() {
		return friendlyNrCount;
	}

	public int addFriendlyFrCount(int addFriendlyNrCount) {
		friendlyNrCount = friendlyNrCount + addFriendlyNrCount;
		return friendlyNrCount;
	}

	public void setFriendlyNrCount(int friendlyNrCount) {
		this.friendlyNrCount = friendlyNrCount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// adapter is still null if onCreate stopped before setAdapter.
		if (adapter != null)
			adapter.releaseResource();

		biz = null;
		backButton = null;
		listView = null;
		notReceivedMessageList = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_layout);
		// Views are looked up first because setAdapter and setListener use them; getResource comes
		// last since its reply fills the adapter.
		getView();
		setAdapter();
		setListener();
		getResource();
	}

	private void setAdapter() {
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
	}

	private void setListener() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activityFinish();
			}
		});

		onceReceiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaitingDialog();

				count = -1;
				List<NotReceivedMessage> list = adapter.getList();
				// A null or empty adapter list, or one with no type 5, 6 or 7 message, ends with a
				// no-message toast and an immediate dismissal.
				if (list != null && list.size() > 0) {
					List<NotReceivedMessage> systemMessages = new ArrayList<NotReceivedMessage>();
					for (NotReceivedMessage notReceivedMessage : list) {
						String type = notReceivedMessage.getType();
						if ("5".equals(type) || "6".equals(type)
								|| "7".equals(type)) {
							systemMessages.add(notReceivedMessage);
						}
					}

					if (systemMessages != null && systemMessages.size() > 0) {
						count = 0;
						// 同类礼物在本次循环中已发送的累计数量: 金币, 友情值, 钻石
						int[] sent = new int[3];
						// Walks the system messages from last to first; each index is also the
						// adapter position given to refreshList, which matches because getResource
						// puts system messages at the front of the adapter's list.
						for (int i = systemMessages.size() - 1; i > -1; i--) {
							final int position = i;
							count++;

							final NotReceivedMessage message = systemMessages
									.get(i);
							String msg = message.getMsg();
							// 格式: 数量_类型
							int index = msg.indexOf("_");
							// Messages without an underscore get no request and no row refresh;
							// parseInt throws NumberFormatException if the part before it is not
							// an integer.
							if (index > -1) {
								final int giftCount = Integer.parseInt(msg.substring(0, index));
								String giftType = msg.substring(index + 1);
								if ("0".equals(giftType)) {
									// The request carries the new absolute total, not the gift
									// alone: stored gold plus every gold gift already sent in this
									// pass. With goldCount 100 and gold gifts of 10 then 20 met in
									// loop order, and no reply arriving in between, the requests
									// carry 110 and 130; each success then adds its own gift,
									// ending at 130.
									biz.saveUserGold(MessageActivity.this,
											userId + "",
											getGoldCount() + (sent[0] += giftCount) + "",
											message.getMsgId(),
											new BackListener() {
												@Override
												public void back(
														BackMessage backMessage) {
													if (BackEnum.OPERATION_SUCCESSFUL
															.equals(backMessage
																	.getBackEnum())) {
														log.i("getGoldCount："
																+ getGoldCount());
														// The local total changes only on a confirmed save,
														// so a failed reply leaves both the counter and the
														// row unchanged.
														addGoldCount(giftCount);
														log.i("getGoldCount："
																+ getGoldCount());
														adapter.refreshList(position);
													}

													// The dialog is hidden once count equals the pass's
													// system-message total, a value the loop reaches
													// after visiting every message.
													if (count == systemMessages
															.size()) {
														dismissWaitingDialog();
													}
												}
											});
								} else if ("1".equals(giftType)) {
									// Same accumulation as gold, using sent[1] on top of
									// friendlyNrCount.
									biz.saveUserFriendlyNr(MessageActivity.this,
											userId + "",
											getFriendlyNrCount() + (sent[1] += giftCount)
													+ "", message.getMsgId(),
											new BackListener() {
												@Override
												public void back(
														BackMessage backMessage) {
													if (BackEnum.OPERATION_SUCCESSFUL
															.equals(backMessage
																	.getBackEnum())) {
														log.i("getFriendlyNrCount："
																+ getFriendlyNrCount());
														addFriendlyFrCount(giftCount);
														log.i("getFriendlyNrCount："
																+ getFriendlyNrCount());
														adapter.refreshList(position);
													}

													if (count == systemMessages
															.size()) {
														dismissWaitingDialog();
													}
												}
											});
								} else if ("2".equals(giftType)) {
									// Gift type "2" accumulates in sent[2] on top of MFSCount;
									// this call also receives the single gift amount.
									biz.saveUserDiamond(MessageActivity.this,
											userId + "",
											(getMFSCount() + (sent[2] += giftCount)) + "",
											message.getMsgId(), giftCount,
											new BackListener() {
												@Override
												public void back(
														BackMessage backMessage) {
													if (BackEnum.OPERATION_SUCCESSFUL
															.equals(backMessage
																	.getBackEnum())) {
														log.i("getMFSCount："
																+ getMFSCount());
														addMFSCount(giftCount);
														log.i("getMFSCount："
																+ getMFSCount());
														adapter.refreshList(position);
													}

													if (count == systemMessages
															.size()) {
														dismissWaitingDialog();
													}
												}
											});
								} else {
									// Unknown gift types send no request; the row is refreshed
									// straight away.
									adapter.refreshList(position);

									if (count == systemMessages.size()) {
										dismissWaitingDialog();
									}
								}
							}
						}
					} else {
						showToast(R.string.message_activity_no_message);
						dismissWaitingDialog();
					}
				} else {
					showToast(R.string.message_activity_no_message);
					dismissWaitingDialog();
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped row from the adapter's current list; only friend messages (type
				// "2") react.
				NotReceivedMessage msg = adapter.getList().get(position);
				String type = msg.getType();

				if ("2".equals(type)) {
					Intent intent = new Intent();
					intent.setClass(MessageActivity.this,
							SendMessageByPlayerActivity.class);
					// The current user becomes the sender and the tapped message's sender becomes
					// the receiver.
					intent.putExtra("SendMessageByPlayerActivity_senderId", userId + "");
					intent.putExtra("SendMessageByPlayerActivity_receiverId",
							adapter.getList().get(position).getSenderId());
					intent.putExtra("SendMessageByPlayerActivity_senderName",
							adapter.getList().get(position).getSenderName());
					intent.putExtra("SendMessageByPlayerActivity_message",
							adapter.getList().get(position).getMsg());
					startActivity(intent);
					adapter.refreshList(position);
				}
			}
		});
	}

	private void getView() {
		backButton = (ImageView) findViewById(R.id.message_layout_back);
		onceReceiveButton = (ImageView) findViewById(R.id.message_layout_once_receive);

		listView = (ListView) findViewById(R.id.message_layout_list_view);
	}

	private void getResource() {
		biz = OnlineInfoBiz.getInstance();

		Intent intent = getIntent();
		// The user id comes under the extra key "MessageActivity"; missing counters default to 0.
		userId = intent.getStringExtra("MessageActivity");
		MFSCount = intent.getIntExtra("MessageActivity_MFS", 0);
		friendlyNrCount = intent.getIntExtra("MessageActivity_FriendlyNr", 0);
		goldCount = intent.getIntExtra("MessageActivity_Gold", 0);
		log.i("userId:" + userId);
		log.i("MFSCount:" + MFSCount);
		log.i("friendlyNrCount:" + friendlyNrCount);
		log.i("goldCount:" + goldCount);

		// Without a user id no query is made and only a toast is shown.
		if (userId != null) {
			biz.queryPlayerMessageInfoByUserId(this, userId + "",
					new BackListener() {
						@Override
						public void back(BackMessage backMessage) {
							if (BackEnum.OPERATION_SUCCESSFUL
									.equals(backMessage.getBackEnum())) {
								List<NotReceivedMessage> list = (List<NotReceivedMessage>) backMessage
										.getBackObject();

								List<NotReceivedMessage> systemMessages = new ArrayList<NotReceivedMessage>();
								List<NotReceivedMessage> friendMessages = new ArrayList<NotReceivedMessage>();
								List<NotReceivedMessage> friendRequest = new ArrayList<NotReceivedMessage>();
								// Types other than 1, 2, 5, 6 and 7 are left out of the list.
								for (NotReceivedMessage notReceivedMessage : list) {
									String type = notReceivedMessage.getType();
									if ("1".equals(type)) {
										friendRequest.add(notReceivedMessage);
									} else if ("2".equals(type)) {
										friendMessages.add(notReceivedMessage);
									} else if ("5".equals(type)
											|| "6".equals(type)
											|| "7".equals(type)) {
										systemMessages.add(notReceivedMessage);
									}
								}

								// notReceivedMessageList is null once onDestroy has run, so a
								// later reply changes nothing.
								if (notReceivedMessageList != null) {
									notReceivedMessageList.clear();

									// The claim button is shown only when there is at least one
									// system message to claim.
									if (systemMessages.size() == 0)
										onceReceiveButton
												.setVisibility(View.GONE);
									else
										onceReceiveButton
												.setVisibility(View.VISIBLE);

									// This addAll order puts system messages first, which the
									// claim loop relies on when it uses system-message indices as
									// adapter positions.
									notReceivedMessageList
											.addAll(systemMessages);
									notReceivedMessageList
											.addAll(friendRequest);
									notReceivedMessageList
											.addAll(friendMessages);

									adapter.setList(notReceivedMessageList);
								}

								return;
							}

							// Reached on any reply that is not OPERATION_SUCCESSFUL.
							showToast(R.string.message_activity_no_message);
						}
					});
		} else {
			showToast(R.string.message_activity_no_user_id);
		}
	}

	/**
	 * Counts every listed message that is not a friend message, then reports that count with the
	 * three counters before closing.
	 */
	private void activityFinish() {
		List<NotReceivedMessage> list = adapter.getList();
		int messageCount = 0;
		for (NotReceivedMessage message : list) {
			if (!"2".equals(message.getType())) {
				messageCount++;
			}
		}

		messageClickCallBack(getMFSCount(), getGoldCount(),
				getFriendlyNrCount(), messageCount);
		finish();
	}

	/**
	 * JNI entry point; arguments go in the order MFS, gold, friendly, then message count.
	 */
	public static native void messageClickCallBack(int MFSCount,
			int jinbiCount, int friendCount, int messageCount);
}
