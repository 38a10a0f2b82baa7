/*
 * Keeps a delete-friend reply and maps it, ignoring case, to a success or failure string resource
 * id. Any other reply, including null, leaves showMessageId at 0.
 */
package cn.quateza.entity;

import cn.quateza.magicquiz.R;

public class DeleteFriendResponse extends BaseEntity{
	
	private String response;
	
	private int showMessageId;
	
	private DeleteFriendResponse(){
		
	}
	
	public DeleteFriendResponse(String response){
		this.response = response;
		if ("deleteFriendSuccess".equalsIgnoreCase(response)){
			showMessageId = R.string.delete_friend_success;
		}else if("deleteFriendFailure".equalsIgnoreCase(response)){
			showMessageId = R.string.delete_friend_failure;
		}
	}

	public String getResponse() {
		return response;
	}

	public int getShowMessageId() {
		return showMessageId;
	}

}
