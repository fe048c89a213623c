/*
 * Shows a popup pinned to the bottom of the screen that shares a WeChat media message to a chat or
 * to the timeline, or copies its web page link to the clipboard. Callers create it with an
 * Activity, then call setShareContent and optionally title before show, because the buttons read
 * the stored message only when tapped. Showing the popup lowers the host window's alpha to 0.4,
 * and the dismiss listener sets it back to 1.0. Every close path therefore restores the window,
 * including a button tap, which always dismisses. The WxApi singleton is initialised in the
 * constructor and later sends the share requests.
 */
package com.norvatec.multipoint.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.Toast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Describe :微信分享面板
 */
public class WxShareBoard extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Host whose decor view anchors the popup and whose window attributes are dimmed and restored.
     */
    private Activity mActivity;
    /**
     * Sent unchanged for both share targets. For the link button its mediaObject is cast to
     * WXWebpageObject, so that button expects web page content.
     */
    private WXMediaMessage mediaMessage;

    private TextView titleView;

    public WxShareBoard(Activity context) {
        super(context);
        mActivity = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_board, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.link).setOnClickListener(this);

        titleView = view.findViewById(R.id.title);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set closes on touches outside it and on the
        // back key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOnDismissListener(this);

        // Registers with WeChat through the shared WxApi singleton each time a board is
        // constructed.
        WxApi.getInstance().init(context,"YOUR_WECHAT_APP_ID");
    }

    public void show() {
        // Goes through the overridden showAtLocation below, so the window dim is applied on every
        // show.
        this.showAtLocation(mActivity.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" followed by the current millisecond clock value, giving each
        // request a distinct transaction.
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;

        switch (id){
            case R.id.wechat:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                WxApi.getInstance().getWxApi().sendReq(req);
                break;
            case R.id.wechat_circle:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                WxApi.getInstance().getWxApi().sendReq(req);
                break;
            case R.id.link:
                DeviceUtils.copy2Clipboard(v.getContext(),((WXWebpageObject)mediaMessage.mediaObject).webpageUrl);
                Toast.show(v.getContext(),"复制成功");
                break;
        }
        // Every branch, including an unmatched id, closes the board, which fires onDismiss and
        // restores the window alpha.
        dismiss();
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    public WxShareBoard setShareContent(WXMediaMessage mediaMessage){
        // Returns this for chaining, e.g. new
        // WxShareBoard(a).setShareContent(msg).title(t).show().
        this.mediaMessage  = mediaMessage;
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims only after the popup is shown. onDismiss puts the alpha back to 1.0 on the same
        // window.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.4f; //设置亮度
        mActivity.getWindow().setAttributes(params);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 1.0f; //设置亮度
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * Sets the header text and returns this so it can be chained before show.
     */
    public WxShareBoard title(String title){
        titleView.setText(title);
        return this;
    }
}
