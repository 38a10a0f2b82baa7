/*
 * Lets the player write a message to another player and send it through
 * OnlineInfoBiz.sendMessageByPlayer. The sender id, receiver id and an optional earlier message
 * with its sender name come from Intent extras. getView must run before getResource, because
 * getResource writes the quoted message into a text view. A successful reply shows the toast named
 * by the response and closes the screen.
 */
package cn.quateza.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.entity.SendMessageResponse;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineTaskInterface;

/**
 * 功能: 发送站内信<br>
 */
public class SendMessageByPlayerActivity extends BaseActivity {

	/** 发送站内信内容输入框 */
	private EditText			sendMessageByPlayerEditText	= null;

	/** 发送 */
	private ImageView			sendButton					= null;
	/** 返回 */
	private ImageView			backButton					= null;

	private TextView			sendMessageByPlayerMeaageText	= null;

	private String				senderId;
	private String				senderName;
	/**
	 * Earlier message text from the Intent, shown with senderName above the input.
	 */
	private String				message;

	private String				receiverId;

	/** 远程业务操作 */
	private OnlineInfoBiz		biz							= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_by_player_layout);
		// getView must come first, since getResource writes into sendMessageByPlayerMeaageText.
		getView();
		setListener();
		getResource();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		biz = null;
	}

	private void getResource() {
		Intent intent = getIntent();
		senderId = intent.getStringExtra("SendMessageByPlayerActivity_senderId");
		receiverId = intent.getStringExtra("SendMessageByPlayerActivity_receiverId");
		message = intent.getStringExtra("SendMessageByPlayerActivity_message");
		senderName = intent.getStringExtra("SendMessageByPlayerActivity_senderName");
		// The quote line is hidden only when both the sender name and the message are missing.
		if (senderName == null && message == null) {
			sendMessageByPlayerMeaageText.setVisibility(View.GONE);
		} else {
			sendMessageByPlayerMeaageText.setText(senderName + " : " + message);
		}
		biz = OnlineInfoBiz.getInstance();
	}

	private void setListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendMessageByPlayerEditText != null) {
					// Trimmed, so input of only spaces counts as empty and shows the not-null
					// toast.
					String message = sendMessageByPlayerEditText.getText().toString().trim();
					if (message != null && !"".equals(message)) {
						log.i("senderId:" + senderId);
						log.i("receiverId:" + receiverId);
						log.i("message:" + message);
						showWaitingDialog();
						biz.sendMessageByPlayer(SendMessageByPlayerActivity.this, senderId, receiverId, message, new OnlineTaskInterface.BackListener() {
							@Override
							public void back(OnlineTaskInterface.BackMessage backMessage) {
								dismissWaitingDialog();
								// On any other result the dialog closes and the screen stays open
								// with no toast.
								if (OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
									SendMessageResponse response = (SendMessageResponse) backMessage.getBackObject();
									showToast(response.getShowMessageId());
									finish();
								}
							}
						});
					} else {
						showToast(R.string.send_message_is_not_null);
					}
				}
			}
		});
	}

	private void getView() {
		sendMessageByPlayerEditText = (EditText) findViewById(R.id.send_message_by_player_edit_text);
		sendMessageByPlayerMeaageText = (TextView) findViewById(R.id.send_message_by_player_message_text);
		sendButton = (ImageView) findViewById(R.id.send_message_by_player_send_button);
		backButton = (ImageView) findViewById(R.id.send_message_by_player_back_button);
	}
}
