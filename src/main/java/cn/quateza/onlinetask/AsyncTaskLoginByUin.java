/*
 * Logs a user in on a background thread and hands the parsed LoginUserInfo back through a
 * BackListener. The GET request is built from loginUin, version, appVersion and userId.
 * doInBackground runs a fixed chain of checks: parameter, context, URL, response, then parse. It
 * stops at the first check that fails and records one BackEnum in a BackMessage. onPostExecute
 * then passes that message to the listener on the UI thread. Each instance keeps its inputs in
 * fields set once by the constructor, and as an AsyncTask it can be executed only once.
 */
package cn.quateza.onlinetask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.quateza.entity.LoginUserInfo;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.HttpUtils;
import cn.quateza.util.ResponseUtils;
import cn.quateza.util.SPUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 使用loginUin登录的异步任务
 */
public class AsyncTaskLoginByUin extends AsyncTask<Void, Integer, BackMessage> {
    /**
     * Passed to HttpUtils for the request; when null the task reports
     * OPERATION_EXCEPTIOM_CONTEXT_IS_NULL instead of sending anything.
     */
    private Context context = null;
    /**
     * May be null, in which case the result is still computed but delivered to no one.
     */
    private BackListener backListener = null;
    
    /**
     * Only loginUin is checked for null; version, appVersion and userId go into the URL as given.
     */
    private String loginUin = null;
    private String userId = null;
    private String version=null;
    private String appVersion=null;
    
    public AsyncTaskLoginByUin(Context context, String loginUin,String version, String appVersion, String userId, BackListener backListener) {
        this.context = context;
        this.loginUin = loginUin;
        this.version = version;
        this.appVersion =  appVersion;
        this.userId = userId;

        this.backListener = backListener;
    }

    @Override
    protected BackMessage doInBackground(Void... params) {
        // Always returned, so the listener never receives a null message; its BackEnum tells which
        // step ended the run.
        BackMessage backMessage = new BackMessage();
       
        // 参数为空
        if(null == loginUin){
            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS);
        } else {
            ProtocalUrlProvider protocalUrlProvider = ProtocalUrlProvider.getInstance();
            String url = null;
            // The platform string picks the URL builder: "xiaomi" adds the Xiaomi uid stored by
            // SPUtils, and any other value uses the plain login URL.
            if(ProtocalUrlProvider.getPlatform().equals("xiaomi")){ //如果是小米渠道
                url = protocalUrlProvider.getLoginXiaomiUrl(loginUin, SPUtils.getInstance(context).getXiaomiUid(),version,appVersion,userId);
            }else{
                url = protocalUrlProvider.getLoginUrl(loginUin,version,appVersion,userId);
            }
            
            // 上下文为空
            if(null == context){
                backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_CONTEXT_IS_NULL);
            } else {
                // URL为空
                if(null == url || "".equals(url)){
                    backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL);
                } else {
                    // Catch order matters: ConnectTimeoutException and ClientProtocolException are
                    // both IOException subclasses, so catching IOException first would report a
                    // timeout as OPERATION_EXCEPTIOM_IO.
                    try {
                        String response = HttpUtils.getInstance().getResponseStringByGetRequest(context, url);
                        Log.i("11", "response = "+response);
                        // 返回为空
                        if(null == response || "".equals(response)){
                            backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
                        } else {
                            LoginUserInfo loginRes = ResponseUtils.getInstance().stringConvertLoginUserInfo(response);
                            // 登录返回信息为空
                            if(null == loginRes){
                                // A reply that parses to null gets the same code as an empty
                                // reply, so the listener cannot tell the two apart.
                                backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL);
                            } else {
                                backMessage.setBackEnum(BackEnum.OPERATION_SUCCESSFUL);
                                backMessage.setBackObject(loginRes);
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
                        // Any other exception, including one thrown while parsing the reply, ends
                        // here as OPERATION_EXCEPTIOM_OTHER instead of escaping the worker thread.
                        backMessage.setBackEnum(BackEnum.OPERATION_EXCEPTIOM_OTHER);
                        e.printStackTrace();
                    }

                }
            }
        }
        
        return backMessage;
    }

    /**
     * Runs on the UI thread after doInBackground returns, so the listener may update views
     * directly.
     */
    @Override
    protected void onPostExecute(BackMessage result) {
        super.onPostExecute(result);
        if(null != backListener){
            backListener.back(result);
        }
    }
}
