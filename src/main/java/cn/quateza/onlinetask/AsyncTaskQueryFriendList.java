/*
 * Fetches the friend list for a user id on a background thread and delivers it as a List of
 * FriendInfoEntity through a BackListener. The URL combines userId with the user token stored by
 * SPUtils and is sent as a GET request, and ResponseUtils parses the reply. doInBackground records
 * one BackEnum per run in a BackMessage, stopping at the first failed check. onPostExecute passes
 * that message to the listener on the UI thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;

import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

// 查询好友列表的异步任务
public class AsyncTaskQueryFriendList extends AsyncTask<Void, Integer, BackMessage> {
    private Context context = null;
    private BackListener backListener = null;
    
    /**
     * The only required input; a null value ends the task with
     * OPERATION_EXCEPTIOM_INVALID_PARAMETERS before any URL is built.
     */
    private String userId = null;
    
    public AsyncTaskQueryFriendList(Context context, String userId, BackListener backListener) {
        this.context = context;
        this.userId = userId;

        this.backListener = backListener;
    }

    @Override
    protected BackMessage doInBackground(Void... params) {
        BackMessage backMessage = new BackMessage();
       
        // 参数为空
        if(null == userId){
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
        } else {
            ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
            // The token is read when the task runs, not stored by the constructor.
            String url = protocalUrlProvider.getQueryFriendListUrl(userId,SPUtils.getInstance(context).getUserToken());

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
                        // Both null and "" count as no reply.
                        if(null == response || "".equals(response)){
                            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
                        } else {
                            ResponseUtils responseUtils = ResponseUtils.getInstance();
                            List<FriendInfoEntity> friendInfoEntities = responseUtils.stringConvertFriendList(response);
                            // A reply that parses to null is reported as OPERATION_FAILED. An
                            // empty list is not null, so it still counts as OPERATION_SUCCESSFUL
                            // with the empty list as back object.
                            if(null == friendInfoEntities){
                                backMessage.setBackEnum(BackEnum.OPERATION_FAILED);
                            } else {
                                backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
                                backMessage.setBackObject(friendInfoEntities);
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
     * Runs on the UI thread after doInBackground; with a null listener the result is discarded.
     */
    @Override
    protected void onPostExecute(BackMessage result) {
        super.onPostExecute(result);
        if(null != backListener){
            backListener.back(result);
        }
    }
}
