/*
 * Keeps a server reply string and maps it, ignoring case, to the string resource id of the message
 * to show. A reply matching none of the three known words, null included, leaves showMessageId at
 * 0.
 */
package cn.quateza.entity;

import cn.quateza.magicquiz.R;

public class BindUserIdAndOtherIdResponse extends BaseEntity{
	
	private String response;
	private int showMessageId;
	
	/**
	 * Private, so each instance has to be built from a reply string.
	 */
	private BindUserIdAndOtherIdResponse(){
		
	}
	
	public BindUserIdAndOtherIdResponse(String response){
		this.response = response;
		if ("BindUserIdAndOtherIdSuccessful".equalsIgnoreCase(response)){
			showMessageId = R.string.bind_user_id_and_other_id_success;
		}else if("AlreadyBindedOtherUserId".equalsIgnoreCase(response)){
			showMessageId = R.string.bind_user_id_and_other_id_already;
		}else if("BindUserIdAndOtherIdFailture".equalsIgnoreCase(response)){
			showMessageId = R.string.bind_user_id_and_other_id_failure;
		}
	}

	public String getResponse() {
		return response;
	}

	public int getShowMessageId() {
		return showMessageId;
	}

}
