/*
 * Forwards a page's service request to YoniClient off the main thread and returns the response to
 * the page. request builds ServiceParams from funcId and data. RequestAsyncTask calls the service
 * in the background, then answers on the main thread with the service's code, message and result.
 */
package com.zalrivo.aframework.component.webview.components;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;

import java.util.HashMap;
import java.util.Map;

public class CJRequest extends CJBaseComponents {

    public CJRequest(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void request(WebViewMessage message) {
        // funcId is converted with toString, so a number is accepted as well as a string.
        String func = message.getData().get("funcId").toString();
        Object params = message.getData().get("data");

        ServiceParams serviceParams = new ServiceParams();
        serviceParams.setFunc(func);
        serviceParams.setParams(params);

        // The callback id travels with each task, so overlapping requests each answer their own
        // caller.
        RequestAsyncTask requestAsyncTask = new RequestAsyncTask(message.getCallbackId());
        requestAsyncTask.execute(serviceParams);
    }

    private class RequestAsyncTask extends AsyncTask<ServiceParams, Void, ServiceResult> {

        private String callbackId;

        public RequestAsyncTask(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        protected ServiceResult doInBackground(ServiceParams... serviceParams) {
            return YoniClient.getInstance().request(serviceParams[0], null);
        }

        @Override
        protected void onPostExecute(ServiceResult result) {
            Map<String, Object> resultData = new HashMap<String, Object>();

            // A null result still answers the page, with an empty map as data.
            if (result.getResult() != null) {
                resultData = (JSONObject) result.getResult();
            }

            callback.callbackWithId(callbackId, result.getCode(), result.getMessage(), resultData);
        }
    }

}
