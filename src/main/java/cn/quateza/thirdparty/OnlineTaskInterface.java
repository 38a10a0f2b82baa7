/*
 * Declares the callback contract shared by the async tasks: a listener, a message carrying a
 * status plus an optional payload, and the status enum; nested types in an interface are
 * implicitly public and static.
 */
package cn.quateza.thirdparty;

public interface OnlineTaskInterface {

	interface BackListener{
		void back(BackMessage backMessage);
	}
	/**
	 * backObject holds an access token String or a QihooUserInfo on success and stays null
	 * otherwise; backEnum is null until a setter runs.
	 */
	class BackMessage{
		private BackEnum backEnum;
		private Object backObject;
		
		public BackEnum getBackEnum() {
			return backEnum;
		}
		public void setBackEnum(BackEnum backEnum) {
			this.backEnum = backEnum;
		}
		public Object getBackObject() {
			return backObject;
		}
		public void setBackObject(Object backObject) {
			this.backObject = backObject;
		}
	}
	
	enum BackEnum{
		OPERATION_SUCCESSFUL, //操作成功
		OPERATION_FAILED, //操作失败
		OPERATION_EXCEPTIOM_INVALID_PARAMETERS, //参数非法
		OPERATION_EXCEPTIOM_ABNORMAL_SERVER,//服务器不正常
		OPERATION_EXCEPTIOM_OTHER, //其它异常
		OPERATION_EXCEPTIOM_CONTEXT_IS_NULL,//context是空
		OPERATION_EXCEPTIOM_URL_IS_NULL,//url 是空
		OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT,
		OPERATION_EXCEPTIOM_CLIENT_PROTOCOL,
		OPERATION_EXCEPTIOM_IO,
		OPERATION_EXCEPTIOM_RESPONSE_IS_NULL, //返回值是空
		OPERATION_EXCEPTION_NETWORK_DISABLED //网络异常
		
	}
}
