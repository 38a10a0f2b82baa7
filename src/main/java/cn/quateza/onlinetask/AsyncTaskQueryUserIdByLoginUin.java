/*
 * Looks up a user id from a loginUin on a background thread and returns it as a String through a
 * BackListener. Unlike the friend and message tasks, it adds no stored token: the GET URL is built
 * from loginUin alone. The Context is also passed to ResponseUtils along with the reply.
 * doInBackground checks parameter, context, URL and response in turn and records a single BackEnum
 * in a BackMessage. onPostExecute hands that message to the listener on the UI thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

// 按loginUin查询用户ID的异步任务
public class AsyncTaskQueryUserIdByLoginUin extends AsyncTask<Void, Integer, BackMessage> {
    private Context context = null;
    private BackListener backListener = null;
    
    /**
     * The sole input; a null value stops the task before any URL is built.
     */
    private String loginUin = null;

    
    public AsyncTaskQueryUserIdByLoginUin(Context context, String loginUin, BackListener backListener) {
        this.context = context;
        this.loginUin = loginUin;

        this.backListener = backListener;
    }

    @Override
    protected BackMessage doInBackground(Void... params) {
        BackMessage backMessage = new BackMessage();
       
        // 参数为空
        if(null == loginUin){
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
        } else {
            ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
            // Only loginUin goes into the URL, so this lookup works before any user token is
            // stored.
            String url = protocalUrlProvider.getQueryUserIdByLoginUinUrl(loginUin);

            // 上下文下为空
            if(null == context){
                backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
            } else {
                // URL为空
                if(null == url || "".equals(url)){
                    backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
                } else {
                    try {
                        String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
                        // Both null and "" are treated as no reply.
                        if(null == response || "".equals(response)){
                            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
                        } else {
                            ResponseUtils responseUtils = ResponseUtils.getInstance();
                            // The context is handed to the parser as well. A null id becomes
                            // OPERATION_FAILED, and a non-null id is the back object on success.
                            String userId = responseUtils.stringConvertUserIdString(response,this.context);
                            if(null == userId){
                                backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
                            } else {
                                backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
                                backMessage.setBackObject(userId);
                            }
                        }
                    } catch (ConnectTimeoutException e) {
                        backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONNECCT_TIMEOUT);
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CLIENT_PROTOCOL);
                        e.printStackTrace();
                    } catch (IOException e) {
                        backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_IO);
                        e.printStackTrace();
                    } catch (Exception e) {
                        backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return backMessage;
    }

    /**
     * Runs on the UI thread; with a null listener the result is dropped.
     */
    @Override
    protected void onPostExecute(BackMessage result) {
        super.onPostExecute(result);
        if(null != backListener){
            backListener.back(result);
        }
    }
}
