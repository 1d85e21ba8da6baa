/*
 * Bottom-anchored share sheet that sends one prepared WeChat request either to a chat or to the
 * timeline. The caller supplies the request through setContent. Each share button only sets the
 * request's scene, hands the request to the app-wide API from App.getInstance(), and closes the
 * dialog, while the third button just closes it.
 */
package com.zalrivo.xuenongwang.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class LiveShareDialogFragment extends BaseDialogFragment {
    /**
     * Request sent by both share buttons; setContent must run before either is tapped, since the
     * listeners read it without a null check.
     */
    private SendMessageToWX.Req req;

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene is set on the shared request just before sending, so the request keeps
                // whatever scene the last tapped button chose.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                App.getInstance().getApi().sendReq(req);
                dismiss();
            }
        });
        findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                App.getInstance().getApi().sendReq(req);
                dismiss();
            }
        });
        findViewById(R.id.dismiss_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(SendMessageToWX.Req req) {
        this.req = req;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_share_dialog_layout;
    }
}
