/*
 * Connects a React Native JavaScript layer to Android features: network and permission checks, GPS
 * state, WeChat mini-program sharing, launching and payment, key-value storage, AES and MD5
 * helpers, file reads, custom toasts, a loading dialog, Bluetooth enablement, update checks and
 * bundle downloads. Most methods answer through a JS Callback invoked with a (result, error) pair,
 * though several pass only a number such as 1 or 0. QR scanning and picture picking are
 * asynchronous: the method stores its callback in scanCallback and starts an activity, and
 * onActivityResult later invokes it. That return path exists only because the constructor
 * registers the module as an activity event listener.
 */
package com.meldebex.control.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.meldebex.control.MainApplication;
import com.meldebex.control.R;
import com.meldebex.control.activity.VersionUpdateDetailActivity;
import com.meldebex.control.launcher.PushRegistrar;
import com.meldebex.control.network.NetworkUtils;
import com.meldebex.control.util.AesUtils;
import com.meldebex.control.util.AppVersion;
import com.meldebex.control.util.BundleUpdater;
import com.meldebex.control.util.WeChatManager;
import com.meldebex.control.util.Logger;
import com.meldebex.control.util.FileUtils;
import com.meldebex.control.util.LoadingDialog;
import com.meldebex.control.util.LocationUtils;
import com.meldebex.control.util.GlideImageEngine;
import com.meldebex.control.util.HexUtils;
import com.meldebex.control.util.HuaweiUtils;
import com.meldebex.control.util.ReactEventSender;
import com.meldebex.control.util.Md5Util;
import com.meldebex.control.util.BitmapUtil;
import com.meldebex.control.util.PermissionUtil;
import com.meldebex.control.util.SettingsStore;
import com.meldebex.control.util.ToastUtil;
import com.meldebex.control.entity.Version;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zxing.android.CaptureActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposed to JavaScript under the name returned by getName. It also implements the WeChat event
 * handler interface, but its two handlers only show a toast.
 */
public class UIManagerModule extends ReactContextBaseJavaModule implements ActivityEventListener, IWXAPIEventHandler {

    /**
     * The last custom toast made by showToast. It is kept so the next call can cancel it before
     * showing a new one, and it stays null until the first call.
     */
    private Toast toast;

    /**
     * Static, so one handle is shared by every instance. It is created lazily by whichever of
     * shareToWeiXin, launchWeiXin or checkWxAppInstall runs first. The first and third call
     * registerApp when they create it; launchWeiXin does not. Once the handle is non-null, every
     * later call skips both creation and registration.
     */
    public static IWXAPI api;

    /**
     * Static so the dialog listener in checkBluetoothOn can call it. It returns adapter.enable()'s
     * result. It returns false when the device has no default adapter, and also when any
     * exception, such as a SecurityException for a missing Bluetooth permission, is thrown; that
     * exception is printed and swallowed.
     */
    public static boolean turnOnBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                return adapter.enable();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Publishing the context to ReactEventSender's static field lets other code reach it;
     * getMobileGpsPosition reads it there.
     */
    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ReactEventSender.reactContext = reactContext;
        //将当前对象添加到Activity的事件队列中去 发送事件的时候需要用到
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules by this exact string, so renaming it
        // breaks every JS caller.
        return "UXinGetInfo";
    }


    /*检查网络状态 */
    @ReactMethod
    public void checkNetState(Callback callback) {

        // The result is the string "true" or "false", not a boolean. Any exception is also
        // reported as "false".
        try {


            if (NetworkUtils.isNetworkConnected(getCurrentActivity())) {
                callback.invoke("true", null);
            } else {
                callback.invoke("false", null);
            }

        } catch (Exception e) {
            callback.invoke("false", null);
        }
    }

    /**
     * The callback receives 1 only when sendReq returns true. It receives 0 when sendReq returns
     * false and on any exception, such as a JSON parse error or a null current activity when the
     * thumbnail is loaded.
     */
    @ReactMethod
    public void shareToWeiXin(String string, Callback callback) {
        boolean suc;
        try {
            if (api == null) {
                // The third argument of createWXAPI is the signature-check flag, here turned off.
                api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WX_APP_ID", false);

                // 将应用的appId注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }

            // Reads the keys url, path, title and des. Because optString is used, a missing key
            // becomes an empty field instead of an exception.
            JSONObject jsonObject = new JSONObject(string);


            //初始化一个WXMiniProgramObject
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = jsonObject.optString("url");// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            miniProgramObj.path = jsonObject.optString("path");            //小程序页面路径
            //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = jsonObject.optString("title");                    // 小程序消息title
            msg.description = jsonObject.optString("des");               // 小程序消息desc
            //缩略图
            Bitmap bmp = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.sharekeypic);
            // The drawable is scaled to 150x150, and the source bitmap is recycled at once because
            // only the scaled copy is used after this.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);    // 小程序消息封面图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the type plus the current millis. For example, millis 12345
            // gives "miniProgram12345".
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
            suc = api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
            return;
        }
        try {
            // sendReq only reports whether the request was handed to WeChat. Nothing here waits
            // for the user to actually finish sharing.
            if (suc) {
                callback.invoke(1);
            } else {
                callback.invoke(0);
            }
            Log.d("mlf", "执行结果:" + suc);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void weiXinPay(String string, Callback callback) {

        try {

            // The fields partnerid, prepayid, nonceStr, timeStamp and sign are passed to
            // WeChatManager.pay. The callback echoes the input right after pay returns, so it only
            // confirms that the request was made, not that the payment went through.
            JSONObject jsonObject = new JSONObject(string);

            WeChatManager.getInstance(getCurrentActivity()).pay(jsonObject.optString("partnerid"), jsonObject.optString("prepayid"), jsonObject.optString("nonceStr"), jsonObject.optString("timeStamp"), jsonObject.optString("sign"));

            callback.invoke(string, null);
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void weiXinChat(String string, Callback callback) {

        try {

            // The input string plays no part in what is shared; it is only echoed back in the
            // callback.
            WeChatManager.getInstance(getCurrentActivity()).shareText();

            callback.invoke(string, null);
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }


    // 获取设备id
    @ReactMethod
    public void getDeviceId(Callback callback) {
        try {
            // The push service's device id is the first callback argument. Only
            // IllegalViewOperationException is turned into an error argument; other exceptions are
            // not caught here.
            callback.invoke(PushServiceFactory.getCloudPushService().getDeviceId(), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }


    /**
     * 获取手机定位
     */
    @ReactMethod
    public void getMobileGpsPosition(Callback callback) {


        try {
            // Uses the context that the constructor stored in ReactEventSender.
            String locStr = LocationUtils.getLastLocationJson(ReactEventSender.reactContext);


            try {
                // Only lat and lon are copied into a fresh object. A missing key makes optDouble
                // return NaN, and JSONObject.put rejects NaN, so both bad JSON and absent fields
                // land in the inner catch.
                JSONObject json = new JSONObject(locStr);
                double lat = json.optDouble("lat");
                double lon = json.optDouble("lon");
                JSONObject object = new JSONObject();
                object.put("lat", lat);
                object.put("lon", lon);

                callback.invoke(object.toString(), null);

            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    // This fallback sends {"lat":-1,"lon":-1}, so JS still gets a parseable JSON
                    // string when the location can't be read.
                    JSONObject object = new JSONObject();
                    object.put("lat", -1);
                    object.put("lon", -1);

                    callback.invoke(object.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }

    }

    /**
     * Emits eventName with params through the device event emitter, where JS subscribes via
     * DeviceEventEmitter.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /*
     *
     *获取权限
     * */
    @ReactMethod
    public void requsetPowers(String permissions, Callback callback) {

        // permissions is a comma-separated list, such as
        // "android.permission.CAMERA,android.permission.RECORD_AUDIO". It is split without
        // trimming, so a space after a comma stays inside the next name.
        String[] ps = permissions.split(",");

        // 10000 is the request code passed to the helper. The callback fires at once with the
        // helper's return value (1 or 0); this module handles no later permission result.
        if (PermissionUtil.requestMissingPermissions(getCurrentActivity(), ps, 10000)) {
            callback.invoke(1, null);
        } else {
            callback.invoke(0, null);
        }
    }


    /**
     * 检查app定位权限  需要检查:1.用户是否开启了gps  2.是否赋予了app定位权限
     *
     * 回调 1:用户开启了gps且给了app定位权限 0:用户没有给app定位权限 -1:android12及以上的手机用户没有开启gps -2:鸿蒙用户没有开启gps
     */
    @ReactMethod
    public void checkAppLocationPower(Callback callback) {

        //用户是否开启了gps
        boolean isClose = PermissionUtil.isGpsEnabled(getCurrentActivity());
        //用户权限

        boolean isHavePower = PermissionUtil.requestMissingPermissions(getCurrentActivity(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 10000);
        // Both checks run before any branch, so a permission request can happen even when the
        // answer will be -1 or -2. isClose is true when isGpsEnabled reports GPS on, despite its
        // name.
        System.out.println("mlfb" + Build.VERSION.SDK_INT + ":" + Build.BRAND);


        // Trace of the outcomes. On HarmonyOS with GPS off, the answer is -2 whatever the
        // permission state. On other systems with GPS off, API 31 and above gives -1. Below API
        // 31, the answer falls back to permission alone; for example, API 30 with GPS off and
        // permission granted gives 1. With GPS on, every system answers 1 or 0 by permission.
        if (HuaweiUtils.isHarmonyOs()) {
            if (isClose) {
                if (isHavePower) {
                    callback.invoke(1, null);
                } else {
                    callback.invoke(0, null);
                }
            } else {
                //鸿蒙用户没有打开gps
                callback.invoke(-2, null);
            }
        } else {
            if (isClose) {
                if (isHavePower) {
                    callback.invoke(1, null);
                } else {
                    callback.invoke(0, null);
                }
            } else {
                //android12及以上的手机 用户没有打开gps
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    callback.invoke(-1, null);
                else {
                    if (isHavePower) {

                        callback.invoke(1, null);
                    } else {
                        callback.invoke(0, null);
                    }
                }

            }
        }

    }


    /*
     * 检查权限
     * */
    @ReactMethod
    public void checkPowers(String permissions, Callback callback) {

        // Unlike requsetPowers, this calls hasPermissions rather than the requesting helper, and
        // the list is split the same way.
        String[] ps = permissions.split(",");

        if (PermissionUtil.hasPermissions(getCurrentActivity(), ps)) {
            callback.invoke(1, null);
        } else {
            callback.invoke(0, null);
        }
    }


    /**
     * 获取图片
     */
    @ReactMethod
    public void selectPic(String type, Callback callback) {
        try {
            // Picture selection shares scanCallback with QR scanning. If one of them starts before
            // the other's result arrives, the stored callback is replaced, and the later result
            // goes to the newer caller.
            scanCallback = callback;

            // 进入相册
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage())//图片
                    .maxSelectNum(1)
                    //最大选择数量
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)  // 裁剪框是否可拖拽
                    .isDragFrame(true) //是否可配置移动裁剪框
                    .scaleEnabled(true)
                    .rotateEnabled(true)
                    .hideBottomControls(false)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult

        } catch (Exception e) {
            scanCallback = callback;
        }
    }


    @ReactMethod
    public void getLanguage(Callback callback) {
        // Only the language code, such as "zh" or "en", is returned, with no region part.
        callback.invoke(Locale.getDefault().getLanguage(), null);
    }

    /**
     * 保存信息
     */
    @ReactMethod
    public void saveMessage(String key, String value, Callback callback) {

        try {

            // Storage uses MainApplication.instance as its context rather than the React context.
            // Only IllegalViewOperationException is turned into an error argument.
            SettingsStore.putSetting(MainApplication.instance, key, value);
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }


    /**
     * 读取信息
     */
    @ReactMethod
    public void readMessage(String key, Callback callback) {

        try {
            callback.invoke(SettingsStore.getSetting(MainApplication.instance, key), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }


    /**
     * 进入原生页面
     */
    @ReactMethod
    public void openActivity(String name, String json) {
        try {
            // name must be a fully qualified class name, for example
            // "com.meldebex.control.activity.VersionUpdateDetailActivity". json, when not null, is
            // an array of key/value objects added as string extras; [{"key":"id","value":"7"}]
            // yields extra id = "7". Any failure is only printed, and JS gets no reply because
            // this method has no callback.
            Class cls = Class.forName(name);
            Intent intent = new Intent(getReactApplicationContext(), cls);
            if (json != null) {
                JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    intent.putExtra(o.getString("key"), o.getString("value"));
                }
            }

            // NEW_TASK is needed because the application context, not an activity, starts the
            // activity; Android requires the flag in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ActivityEventListener requires this method; the module does nothing with new intents.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * WeChat request and response handlers; each only shows a short toast.
     */
    @Override
    public void onReq(BaseReq req) {
        ToastUtil.showToast(getCurrentActivity(), "mlfwx 请求");
    }

    @Override
    public void onResp(BaseResp resp) {
        ToastUtil.showToast(getCurrentActivity(), "mlfwx响应");
    }


    // 跳转到手机的home桌面
    @ReactMethod
    public void goAndroidHome(String data, Callback successCallback) {

        try {
            // ACTION_MAIN with CATEGORY_HOME brings up the launcher, which moves the app to the
            // background without finishing it.
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);

            getReactApplicationContext().startActivity(mHomeIntent);

            successCallback.invoke("success", null);
        } catch (Exception e) {
            successCallback.invoke(null, e.getMessage());
        }
    }

    //根据路径处理小程序跳转
    @ReactMethod
    public void launchWeiXin(String path) {

        try {
            // Unlike the other two WeChat methods, this one creates the handle without calling
            // registerApp. Nothing is reported back to JS, and any exception is only printed.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WX_APP_ID", false);

            }


            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0 正式版  1 开发版  2 体验版
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The output of AesUtils.decrypt is passed through unchanged. Only
     * IllegalViewOperationException becomes an error argument.
     */
    @ReactMethod
    public void desAesStr(String json, Callback callback) {

        try {

            callback.invoke(AesUtils.decrypt(json), null);

        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * Mirrors desAesStr, forwarding AesUtils.encrypt's output unchanged.
     */
    @ReactMethod
    public void getAesStr(String json, Callback callback) {

        try {

            callback.invoke(AesUtils.encrypt(json), null);

        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getMd5Str(String json, Callback callback) {
        try {
            // The hash format, such as its case and length, is whatever Md5Util.stringMd5
            // produces.
            callback.invoke(Md5Util.stringMd5(json), null);

        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void checkFileMd5(String path, Callback callback) {

        // This method and the two file methods after it have no try block, so any exception from
        // FileUtils goes to the React bridge instead of an error argument.
        callback.invoke(FileUtils.getFileMd5(path), null);

    }


    @ReactMethod
    public void getFileInfo(String path, Callback callback) {
        callback.invoke(FileUtils.getFileInfo(path), null);
    }


    @ReactMethod
    public void readFile(String path, int readIndex, int length, Callback callback) {
        // readIndex and length are forwarded unchanged; their meaning is set by
        // FileUtils.readFile.
        callback.invoke(FileUtils.readFile(path, readIndex, length), null);
    }

    @ReactMethod
    public void uploadFile(String path, Callback callback) {

        try {


            callback.invoke("success", null);

        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }


    @ReactMethod
    public void showToast(String message) {

        try {
            // Cancelling the previous toast makes rapid calls replace one another instead of
            // queuing up. A null current activity ends in the catch, and no toast is shown.
            if (toast != null) {
                toast.cancel();
            }
            LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
            View view = inflater.inflate(R.layout.view_toast_custom, null);
            TextView tvToast = view.findViewById(R.id.tvToast);
            tvToast.setText(message);
            // The custom layout is shown centered with a short duration. setView is used so
            // tvToast can carry the message text.
            toast = new Toast(getCurrentActivity());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void callTel(String tel) {

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. tel is appended as is: "12345" becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);

    }


    /**
     * 关闭加载进度
     */
    @ReactMethod
    public void dismissProgressDialog() {
        // LoadingDialog is a shared singleton, so this call closes the dialog opened by
        // showProgressDialog in an earlier call.
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * 开启加载进度
     */
    @ReactMethod
    public void showProgressDialog(String message) {

        LoadingDialog.getInstance().show(getCurrentActivity(), message);
    }


    /**
     * Holds checkBlue's callback until checkBluetoothOn or a dialog button answers it. A second
     * checkBlue call before the dialog is answered replaces it.
     */
    private Callback checkBlueCallback;

    @ReactMethod
    public void checkBlue(String phone, Callback callback) {

        try {
            checkBlueCallback = callback;// 这里一定要保存好传过来的
            // The callback must already be stored here because the dialog listeners read the field
            // later, after this method has returned.
            checkBluetoothOn();
        } catch (Exception e) {
            checkBlueCallback = callback;// 这里一定要保存好传过来的
        }
    }


    /**
     * Outcomes: with no adapter, a toast is shown and the error is "error". With Bluetooth already
     * enabled, the answer is "ok" at once. Otherwise a dialog asks the user. Confirming answers
     * "ok" if turnOnBluetooth succeeds; if not, it answers "error" and opens the system enable
     * screen with request code 0. Cancelling answers "cancle".
     */
    public void checkBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {//检查是否有蓝牙模块
            if (!adapter.isEnabled()) {//检查是否已经打开蓝牙
                new AlertDialog.Builder(getCurrentActivity())
                        .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A true result from enable() means switching on has started, not
                                // that Bluetooth is already on.
                                if (turnOnBluetooth()) {
                                    checkBlueCallback.invoke("ok", null);
                                } else {
                                    checkBlueCallback.invoke(null, "error");
                                    // The system screen's outcome comes back with request code 0,
                                    // which onActivityResult does not match, so JS already has its
                                    // "error" answer.
                                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    getCurrentActivity().startActivityForResult(enabler, 0);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkBlueCallback.invoke(null, "cancle");

                            }
                        }).show();
            } else {
                checkBlueCallback.invoke("ok", null);
            }

        } else {
            Toast.makeText(getCurrentActivity(), "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
            checkBlueCallback.invoke(null, "error");
        }
    }

    @ReactMethod
    public void showUpdateVersion(String string, Callback callback) {
        try {

            // Expects {"code":"1","data":{...}}. If code is absent, getString throws, and the
            // error argument is filled in.
            JSONObject jso = new JSONObject(string);

            if (jso.getString("code").equals("1")) {

                JsonParser parser = new JsonParser();  //创建JSON解析器
                // The cast requires data to be a JSON object. Any other shape throws and is caught
                // below.
                JsonObject json = (JsonObject) parser.parse(jso.getString("data"));  //创建JsonObject对象

                //创建一个Gson对象
                Gson gson = new Gson();
                //第一个参数是JsonObject，第二个参数是解析的规则
                TypeToken<Version> type = new TypeToken<Version>() {
                };
                Version version = gson.fromJson(json, type.getType());

                int code = AppVersion.getVersionCode(getReactApplicationContext());

                // The update screen opens only when the server version_id is above the installed
                // version code. For example, installed 20 and version_id 21 opens it; 20 does not.
                // Either way the callback still gets "success".
                if (version != null && version.getVersion_id() > code) {
                    Intent intent = new Intent(getReactApplicationContext(), VersionUpdateDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getReactApplicationContext().startActivity(intent);
                }
            }
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }


    @ReactMethod
    public void downloadRnPlug(String url, String md5, Callback callback) {

        try {

            // The download blocks, so it runs on a new thread, and the callback is invoked from
            // that thread with "success" or "error" as the first argument. The surrounding catch
            // covers only the thread start, not the download.
            new Thread() {

                public void run() {
                    super.run();
                    if (BundleUpdater.downloadBundle(url, md5, getReactApplicationContext())) {
                        callback.invoke("success", null);
                    } else {
                        callback.invoke("error", null);
                    }

                }
            }.start();

        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }


    }

    @ReactMethod
    public void getTenFromHex(String str, Callback callback) {
        try {

            // Both the input and the converted value are written to the log file.
            // HexUtils.hexToText's output is returned as is.
            Logger.logToFile("getTenFromHex imie:" + str);
            String imie = HexUtils.hexToText(str);
            Logger.logToFile("getTenFromHex imie 10进制:" + imie);
            callback.invoke(imie, null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }


    }

    @ReactMethod
    public void initAliYun(Callback callback) {
        // The callback gets 1 as soon as initPush returns, without waiting for any registration
        // result.
        PushRegistrar.initPush(MainApplication.instance, "home");
        callback.invoke(1, null);
    }

    @ReactMethod
    public void checkWxAppInstall(Callback callback) {
        try {

            if (api == null) {
                api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WX_APP_ID", false);
                // 将应用的appId注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }

            // The answer is 1 if WeChat is installed and 0 if not. Any exception while creating or
            // checking the handle also gives 0.
            if (api.isWXAppInstalled()) {
                callback.invoke(1, null);
            } else {
                callback.invoke(0, null);

            }


        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0, null);
        }

    }


    /**
     * Shared by getScanResult and selectPic. Whichever started last receives the next result for
     * request code 1 or CHOOSE_REQUEST.
     */
    private Callback scanCallback;

    @ReactMethod
    public void getScanResult(String scanName, Callback callback) {
        try {
            scanCallback = callback;
            //打开二维码扫描界面
            CaptureActivity.startForResult(getCurrentActivity(), 1);
        } catch (Exception e) {
            scanCallback = callback;
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Routes by request code: 1 is the scanner and CHOOSE_REQUEST is the picker. Other codes,
        // such as Bluetooth's 0, are ignored. An exception is only printed, which leaves the JS
        // callback uninvoked.
        try {
            // 扫描二维码
            if (requestCode == 1) {

                // The scan branch does not check resultCode. It reads the "code" extra whenever
                // data is present, and null data is reported as "error".
                if (data != null) {

                    Bundle bundle = data.getExtras();

                    String result = bundle.getString("code");

                    scanCallback.invoke(result, null);
                } else {
                    scanCallback.invoke(null, "error");
                }

            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {


                if (resultCode == Activity.RESULT_OK) {

                    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // 只裁剪时取裁剪路径，压缩时取压缩路径，否则依次取Android Q路径、真实路径、原图路径
                        JSONArray array = new JSONArray();
                        for (LocalMedia media : selectList) {
                            // picPath choice: a cut image that is not compressed gives cutPath. A
                            // compressed image, cut or not, gives compressPath. Otherwise it is
                            // androidQToPath if non-empty, then realPath if non-empty, then path.
                            // For example, a cropped and compressed image yields its compress
                            // path.
                            int type = 0;
                            JSONObject picture = new JSONObject();
                            type = media.isCompressed() ? 1 : 0;


                            if (media.isCut() && media.isCompressed()) {
                                type = 1;
                            }

                            picture.put("picPath", (media.isCut() && !media.isCompressed()) ? media.getCutPath() : type == 1 ? media.getCompressPath() : !TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getAndroidQToPath() : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath());

                            array.put(picture);
                        }

                        // Returns a JSON array string of {"picPath": ...} objects; with
                        // maxSelectNum 1 it normally holds one element.
                        scanCallback.invoke(array.toString(), null);
                    }
                } else {
                    // A cancelled or failed picker reports "error" to the stored callback.
                    scanCallback.invoke(null, "error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type gives the millis alone; otherwise the id is type followed by the millis, which
     * gives each request its own id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
