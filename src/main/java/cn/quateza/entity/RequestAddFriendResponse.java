/*
 * Maps an add-friend reply to a string resource id. Three reply words are matched ignoring case
 * and "-138" is matched exactly. Any other reply, null included, leaves showMessageId at 0. This
 * class has no private no-argument constructor.
 */
package cn.quateza.entity;

import cn.quateza.magicquiz.R;

public class RequestAddFriendResponse extends BaseEntity{
	
	private String response;
	
	private int showMessageId;
	
	public RequestAddFriendResponse(String response){
		this.response = response;
		if ("sendFriendMsgSuccess".equalsIgnoreCase(response)){
			showMessageId = R.string.request_add_friend_success;
		}else if("sendFriendMsgFailure".equalsIgnoreCase(response)){
			showMessageId = R.string.request_add_friend_failure;
		}else if("AlreadyBeanFriend".equalsIgnoreCase(response)){
			showMessageId = R.string.request_add_friend_already;
		}else if("-138".equals(response)){ 
			showMessageId = R.string.request_add_friend_failure2;
		}
	}

	public String getResponse() {
		return response;
	}

	public int getShowMessageId() {
		return showMessageId;
	}

}
