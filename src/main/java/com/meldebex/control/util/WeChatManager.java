/*
 * Wraps one lazily created IWXAPI used to send WeChat share and payment requests. getInstance
 * registers the app whenever api is null, so if an earlier attempt failed because WeChat was not
 * installed, the next call tries again. shareText and pay each build their request on a new thread
 * and rely on api being set; when api is null, the resulting exception is caught and printed.
 */
package com.meldebex.control.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.meldebex.control.MainApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatManager {

  private static WeChatManager instance = new WeChatManager();

  private IWXAPI api;

  /**
   * synchronized stops concurrent first calls from registering twice and adding two receivers.
   */
  public synchronized static WeChatManager getInstance(Activity activity) {
    if (instance.api == null) {
      instance.registerApp(activity);
    }
    return instance;
  }

  private String buildTransactionId(String type) {
    if (type == null) {
      // Produces an id such as "text" followed by the current milliseconds, so two calls in the
      // same millisecond get equal ids.
      return String.valueOf(System.currentTimeMillis());
    }
    return type + System.currentTimeMillis();
  }

  private void registerApp(Activity activity) {
    api = WXAPIFactory.createWXAPI(MainApplication.instance, "YOUR_WX_APP_ID", true);
    if (!api.isWXAppInstalled()) {
      Toast.makeText(activity, "未安装微信客户端,请安装微信", Toast.LENGTH_SHORT).show();
      api = null;
      return;
    }
    api.registerApp("YOUR_WX_APP_ID");
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Registers the app id again each time the refresh broadcast arrives.
        api.registerApp("YOUR_WX_APP_ID");
      }
    };
    // On the application, which lives as long as api; WeChat, another app, sends this broadcast.
    IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From Android 13 the exported flag can be passed, and it lets broadcasts from another app
      // reach this receiver.
      MainApplication.instance.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      MainApplication.instance.registerReceiver(broadcastReceiver, filter);
    }
  }

  public void shareText() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          WXTextObject textObject = new WXTextObject();
          textObject.text = "dev";
          WXMediaMessage msg = new WXMediaMessage();
          msg.mediaObject = textObject;
          msg.description = "dev";
          msg.mediaTagName = "我是mediaTagName啊";
          SendMessageToWX.Req req = new SendMessageToWX.Req();
          req.transaction = buildTransactionId("text");
          req.message = msg;
          // WXSceneSession sends the message to a chat.
          req.scene = SendMessageToWX.Req.WXSceneSession;
          api.sendReq(req);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    new Thread(runnable).start();
  }

  public void pay(final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          PayReq req = new PayReq();
          req.appId = "YOUR_WX_APP_ID";
          req.partnerId = partnerId;
          req.prepayId = prepayId;
          // Apart from appId and this fixed value, every field is passed through unchanged from
          // the arguments.
          req.packageValue = "Sign=WXPay";
          req.nonceStr = nonceStr;
          req.timeStamp = timeStamp;
          req.sign = sign;
          boolean sent = api.sendReq(req);
          // Broadcasts "1" when sendReq reports that the request was sent and "0" otherwise; this
          // reflects whether the request was dispatched, not the payment result.
          BroadcastSender.sendKeyValueBroadcast(MainApplication.instance, "weiXinPayMessage", sent ? "1" : "0");
          System.out.println(sent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    new Thread(runnable).start();
  }

}
