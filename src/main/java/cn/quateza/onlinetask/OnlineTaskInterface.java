/*
 * Defines the shared result contract for the online tasks: a BackEnum status, a BackMessage
 * holding that status plus an optional payload, and a BackListener callback that receives it.
 */
package cn.quateza.onlinetask;

public interface OnlineTaskInterface {
	public enum BackEnum {
		OPERATION_SUCCESSFUL,
		OPERATION_FAILED,
		OPERATION_EXCEPTIOM_INVALID_PARAMETERS,		//无效参数
		OPERATION_EXCEPTIOM_ABNORMAL_SERVER,	//服务器异常
		OPERATION_EXCEPTIOM_OTHER,		//其他异常
		OPERATION_EXCEPTIOM_CONTEXT_IS_NULL,		//上下文为空
		OPERATION_EXCEPTIOM_URL_IS_NULL,		//链接为空
		OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT,		//连接超时
		OPERATION_EXCEPTIOM_CLIENT_PROTOCOL,		//客户端协议异常
		OPERATION_EXCEPTIOM_IO,		//IO异常
		OPERATION_EXCEPTIOM_RESPONSE_IS_NULL,		//返回值为空
		OPERATION_EXCEPTION_NETWORK_DISABLED,		//网络连接不可用
	}

	/**
	 * Nested in an interface, so it is implicitly public and static; tasks create it with new
	 * BackMessage(), and backObject stays null unless a success branch sets it.
	 */
	public class BackMessage {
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

	public interface BackListener {
		void back(BackMessage backMessage);
	}
}
