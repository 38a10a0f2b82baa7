/*
 * Uploads a profile picture with the user's name, portrait, manifesto, sex and invitation code on
 * a background thread, then reports the server's numeric reply through a BackListener. The profile
 * fields and the user token stored by SPUtils go into the URL. The file at fileAbsolutePath is
 * sent as a multipart POST body. doInBackground checks parameters, context, URL and response in
 * that order and records one BackEnum in a BackMessage. onPostExecute hands that message to the
 * listener on the UI thread.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

// 上传头像及用户信息的异步任务
public class AsyncTaskPictureupload extends AsyncTask<Void, Integer, BackMessage> {
    private Context context = null;
    private BackListener backListener = null;
    
    private String userId = null;
    private String userName = null;
    private String headPortrait = null;
    private String userManifesto = null;
    /**
     * Path of the local file sent as the multipart body; only its nullness is checked here, not
     * whether the file exists.
     */
    private String fileAbsolutePath = null;
    private String userSex = null;
    /**
     * Left out of the null check, so a null invitation code reaches the URL builder unchanged.
     */
    private String invitationCode = null;
    
    public AsyncTaskPictureupload(Context context, String userId, String userName,String headPortrait, String userManifesto, String userSex,
            String fileAbsolutePath,String invitationCode, BackListener backListener) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.headPortrait = headPortrait;
        this.userManifesto = userManifesto;

        this.fileAbsolutePath = fileAbsolutePath;
        this.backListener = backListener;
        this.userSex = userSex;
        this.invitationCode = invitationCode;  //邀请码
        // The token itself is masked as "***"; the log only shows whether one is stored.
        System.out.println("usertoken:"+(SPUtils.getInstance(context).getUserToken() != null ? "***" : "null"));
    }

    @Override
    protected BackMessage doInBackground(Void... params) {
        BackMessage backMessage = new BackMessage();
       
        // 参数为空
        if(null == userId || null == userName || null == headPortrait || null == userManifesto || null == fileAbsolutePath|| null == userSex){
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
        } else {
            ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
            Log.i("AsyncTaskPictureupload response", "authcodepict"+(SPUtils.getInstance(context).getUserToken() != null ? "***" : "null"));
            // The token is read from SPUtils when the task runs, so a token saved after
            // construction is still used.
            String url = protocalUrlProvider.getPictureuploadUrl(userId, userName,headPortrait, userManifesto, userSex,invitationCode,SPUtils.getInstance(context).getUserToken());
            System.out.println("usertoken:"+(SPUtils.getInstance(context).getUserToken() != null ? "***" : "null"));
            // 上下文下为空
            if(null == context){
                backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
            } else {
                // URL为空
                if(null == url || "".equals(url)){
                    backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
                } else {
                    try {
                        // The URL carries the text fields, and the file at fileAbsolutePath is the
                        // request body.
                        String response = HttpUtils.getInstance().getResponseStringByMultipartEntityPostRequest(context, url, fileAbsolutePath);
                        Log.i("AsyncTaskPictureupload response",response);
                        if(null == response || "".equals(response)){
                            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
                        } else {
                            ResponseUtils responseUtils = ResponseUtils.getInstance();
                            // The parsed int is passed through untouched. OPERATION_SUCCESSFUL
                            // only means a non-empty reply arrived, so the listener must read the
                            // code to learn the server's verdict.
                            int code = responseUtils.stringConvertUploadPictureBoolean(response);
                            backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
                            backMessage.setBackObject(code);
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
     * Called on the UI thread; with a null listener the result is dropped.
     */
    @Override
    protected void onPostExecute(BackMessage result) {
        super.onPostExecute(result);
        if(null != backListener){
            backListener.back(result);
        }
    }
}
