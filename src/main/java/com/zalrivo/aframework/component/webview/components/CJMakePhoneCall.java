/*
 * Places a phone call for the page after the user confirms the number in a dialog. Without
 * CALL_PHONE permission it only requests the permission, so the page must call again. No branch
 * answers the page's callback.
 */
package com.zalrivo.aframework.component.webview.components;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;

public class CJMakePhoneCall extends CJBaseComponents {

    public CJMakePhoneCall(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
    }

    public void call(WebViewMessage message) {
        //申请拨打电话的权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 9996 is the permission request code, and no dialog is shown in this call.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 9996);
        } else {
            //获取权限后，经用户确认再拨打电话
            final Object phoneNumber = message.getData().get("phoneNumber");
            new AlertDialog.Builder(context)
                    .setTitle("拨打电话")
                    .setMessage(String.valueOf(phoneNumber))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            // ACTION_CALL dials directly, so the dialog above is the only
                            // confirmation step.
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            context.startActivity(intent);
                        }
                    })
                    .show();
        }
    }
}
