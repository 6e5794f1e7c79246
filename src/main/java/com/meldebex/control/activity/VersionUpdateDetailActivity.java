/*
 * Reads a JSON string from the "info" extra and fills in a version-update page from it. When a new
 * version is offered, the update button downloads the file on a background thread and installs it
 * if its type is "apk". The thread reports progress by posting copies of a DownloadEntity to a
 * main-thread handler, whose caozuo value chooses the UI state: 0 started, 1 progress, 2 finished,
 * 3 failed. totalSize is written by the download thread and read by the handler to work out
 * percentages. onCreate must assign updateButton before showVersionInfo runs, because
 * showVersionInfo wires up the buttons and then calls showIntroPage.
 */
package com.meldebex.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.control.R;
import com.meldebex.control.util.AppVersion;
import com.meldebex.control.util.FileUriUtils;
import com.meldebex.control.util.StorageUtils;
import com.meldebex.control.util.PreferenceHelper;
import com.meldebex.control.util.ParseUtil;
import com.meldebex.control.entity.DownloadEntity;
import com.meldebex.control.entity.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class VersionUpdateDetailActivity extends BaseActivity
{
    private Version versionInfo;
    private Button updateButton;
    private WebView webView;
    private Context context;
    /**
     * The byte count from the Content-Length header. It is set before any caozuo 1 message is sent
     * and reset to 0 once the download finishes.
     */
    int totalSize = 0;

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity,
     * which is the main thread. handleMessage can therefore touch views, while the download thread
     * only posts messages.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            DownloadEntity info = null;

            // If obj is not a DownloadEntity, the cast exception is swallowed and info stays null,
            // so the message changes nothing on screen.
            try {
                info = (DownloadEntity)msg.obj;
            } catch (Exception e) {
            }

            if(info != null)
            {
                int op = info.getCaozuo();
                switch (op) {
                    // Sent once, after the server reports a positive length. Disabling the button
                    // and hiding skip keeps the page in the downloading state.
                    case 0:
                        updateButton.setText(getResources().getString(R.string.zhengzaixiazai));
                        updateButton.setEnabled(false);
                        findViewById(R.id.button_skiptheversion).setVisibility(View.GONE);
                        break;
                    case 1:

                        // Multiplying by 100L keeps the arithmetic in long. For example, 2,560,000
                        // of 5,120,000 bytes gives 256,000,000 / 5,120,000 = 50.
                        long percent = info.getXiazaichangdu() * 100L / totalSize;

                        // If the server sends more bytes than Content-Length promised, the label
                        // stops at 100%.
                        percent = (percent <= 100) ? percent : 100;

                        updateButton.setText(getResources().getString(R.string.yixiazai)+ percent + "%");

                        break;

                    case 2:

                        // Resets totalSize so a later download starts its percentage from a fresh
                        // length.
                        info.setXiazaichangdu(0L);
                        totalSize = 0;
                        updateButton.setText(getResources().getString(R.string.xiazaiwancheng));

                        try {
                            if(info.getType().equals("apk"))
                            {
                                // By this point downloadurl holds the local savePath, so
                                // buildSavePath is run on a local path. A URL ending "/app.apk"
                                // first saved to <files>/app.apk, and rebuilding from
                                // <files>/app.apk gives the same path again.
                                String savePath = buildSavePath(info.getDownloadurl());
                                installApk(savePath);
                            }
                            else {
                                if(info.getType().equals("plus"))
                                {
                                   
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // On failure the button is enabled again so the user can retry, and skip
                    // reappears.
                    case 3:
                        updateButton.setText(getResources().getString(R.string.xiazaishibai));
                        updateButton.setEnabled(true);
                        findViewById(R.id.button_skiptheversion).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }


            super.handleMessage(msg);
        }
        
    };

    private String buildSavePath(String urlstr)
    {
        try {
            String parent = StorageUtils.getAppFilesPath(VersionUpdateDetailActivity.this);
            
            return parent + File.separator + urlstr.substring(urlstr.lastIndexOf("/") + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "errorPath";
    }

    /**
     * An empty "info" string shows a "No data" toast. Any parse failure lands in the outer catch,
     * leaving the page as far as it got.
     */
    private void showVersionInfo()
    {
        try
        {
            if(this.getIntent() != null && getIntent().getExtras() != null)
            {
                String info = getIntent().getExtras().getString("info");
               
                if(info.length() > 0)
                {
                    
                    JSONObject json = new JSONObject(info);
                    String haveNewVersion = json.optString("haveNewVersion");

                    // forceUpgrade of 1 hides both the header back button and skip. Since
                    // onBackPressed does nothing, the update button is then the remaining action
                    // on the page.
                    if(ParseUtil.parseInt(json.optString("forceUpgrade")) == 1)
                    {
                        
                        findViewById(R.id.image_btn_left).setVisibility(View.GONE);
                        findViewById(R.id.button_skiptheversion).setVisibility(View.GONE);
                    }
                    else {
                        // Only the back button is shown here; skip keeps whatever visibility the
                        // layout gives it.
                        findViewById(R.id.image_btn_left).setVisibility(View.VISIBLE);
                    }

                    String title = json.optString("title");
                    String titleColor = json.optString("titleColor");
                    String fontColor = json.optString("fontColor");
                    String findNewVersionTip = json.optString("findNewVersionTip");
                    String noNewVersionTip = json.optString("noNewVersionTip");
                    String curVersionTip = json.optString("curVersionTip");
                    String updateButtonText = json.optString("updateButtonText");

                    AppVersion.getVersionName(VersionUpdateDetailActivity.this);
                    
                    // A colour the parser rejects keeps the layout's own; the page still sets up.
                    try {
                        if(titleColor.length() > 0)
                        {
                            findViewById(R.id.header_layout).setBackgroundColor(Color.parseColor(titleColor));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    ((TextView)findViewById(R.id.title)).setText(title);
                    try {
                        if(ParseUtil.nullToEmpty(fontColor).length() > 0)
                        {
                            ((TextView)findViewById(R.id.title)).setTextColor(Color.parseColor(fontColor));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Only the exact string "1" counts as a new version. A missing key yields ""
                    // from optString and takes the else branch.
                    if(haveNewVersion.equals("1"))
                    {

                        // "version" must hold JSON object text. If it is missing, new
                        // JSONObject("") throws, the outer catch ends setup, and showIntroPage is
                        // not reached.
                        JSONObject versionJson =  new JSONObject(json.optString("version"));

                            versionInfo = new Version();

                            versionInfo.setDownload_url(versionJson.optString("url"));
                            versionInfo.setDes(versionJson.optString("describe"));
                            versionInfo.setIntro_Url(versionJson.optString("intro_url"));
                            versionInfo.setType(versionJson.optString("type"));
                            versionInfo.setVersion_no(versionJson.optString("version_name"));

                        ((TextView)findViewById(R.id.version_tip)).setText(findNewVersionTip + versionInfo.getVersion_no() + "，" + curVersionTip);
                        findViewById(R.id.version_des).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.version_des)).setText(versionInfo.getDes());
                        updateButton.setText(updateButtonText);
                        updateButton.setEnabled(true);
                        updateButton.setVisibility(View.VISIBLE);

                        // The listener reads the versionInfo field when tapped, so it uses
                        // whatever was parsed above.
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            
                                if(versionInfo == null)
                                {
                                    Toast.makeText(VersionUpdateDetailActivity.this, getResources().getString(R.string.neterror), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    String downloadUrl = versionInfo.getDownload_url().replaceAll("\\\\","/");
                                    startDownload(downloadUrl ,versionInfo.getType());
                                }
                            }
                        });

                        findViewById(R.id.button_skiptheversion).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the offered version number under the key "skipversion",
                                // using the context field set in onCreate.
                                PreferenceHelper.getInstance().save(VersionUpdateDetailActivity.this.context, "skipversion", versionInfo.getVersion_no());
                                if(getIntent().getExtras()!=null)
                                {
                                    String from = ParseUtil.nullToEmpty(getIntent().getExtras().getString("from"));
                                    // When the page was opened with from="launcher", MainActivity
                                    // is started before finishing. Other callers simply finish.
                                    if(from.equals("launcher"))
                                    {
                                        Intent intent =new Intent(VersionUpdateDetailActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                finish();
                            }
                        });


                    }
                    else {


                        ((TextView)findViewById(R.id.version_tip)).setText(noNewVersionTip + "，" + curVersionTip);
                        findViewById(R.id.version_des).setVisibility(View.GONE);
                        updateButton.setVisibility(View.GONE);
                        findViewById(R.id.button_skiptheversion).setVisibility(View.GONE);
                    }
                    // Runs in both branches. In the no-new-version branch versionInfo is still
                    // null, so the web view is hidden.
                    showIntroPage();
                }
                else {
                    Toast.makeText(VersionUpdateDetailActivity.this,"No data",Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendDownloadMessage(DownloadEntity data)
    {
        try {
            // A copy per message: the download thread goes on changing data while this one waits.
            DownloadEntity copy = new DownloadEntity();
            copy.setCaozuo(data.getCaozuo());
            copy.setXiazaichangdu(data.getXiazaichangdu());
            copy.setType(data.getType());
            copy.setDownloadurl(data.getDownloadurl());
            // Message.obtain takes a message from the shared pool rather than allocating a new one
            // for every progress step.
            Message message = Message.obtain();
            message.obj = copy;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the label change happens on the calling thread; the network and file work run on the
     * new thread.
     */
    private void startDownload(final String url, final String type)
    {
        updateButton.setText(getResources().getString(R.string.zhengzaixiazai));
        new Thread()
        {
            @Override
            public void run()
            {
                
                DownloadEntity info = new DownloadEntity();

                info.setType(type);
                info.setDownloadurl(url);

                InputStream is = null; 
                FileOutputStream fos = null;

                try
                {  
 
                    URL fileUrl = new URL(info.getDownloadurl());
                    URLConnection httpConnect = fileUrl.openConnection();  
                    // Asking for identity encoding keeps the body uncompressed, so the bytes read
                    // can be compared with Content-Length.
                    httpConnect.setRequestProperty("Accept-Encoding", "identity");  
                    
                    httpConnect.connect();
                    
                    is = httpConnect.getInputStream();
                    // getContentLength returns -1 when the header is missing. Any length below 1
                    // becomes caozuo 3 before a file is opened.
                    totalSize = httpConnect.getContentLength(); 
                    if(totalSize < 1 || is == null)
                    {
                        info.setCaozuo(3);
                        sendDownloadMessage(info);
                        return;
                    }
                    else {
                        info.setCaozuo(0);
                        info.setXiazaichangdu(0L);
                        sendDownloadMessage(info);
                    }

                    // 保存文件
                    String savePath = buildSavePath(info.getDownloadurl());
                    // An existing file with the same name is overwritten.
                    fos = new FileOutputStream(savePath);  
  
                    int count = 0;  
                    // One message is posted per read; a 5 MB body arriving in full 10 KB reads
                    // posts about 500 progress messages.
                    byte[] buffer = new byte[10 * 1024];  
                    while ((count = is.read(buffer)) != -1)  
                    {  
                        fos.write(buffer, 0, count);  
                        // 更新长度  
                        info.setXiazaichangdu(ParseUtil.toLong(info.getXiazaichangdu())+ count);
                        info.setCaozuo(1);
                        sendDownloadMessage(info);
                    }  
                    
                    // Closing here, and nulling the references, finishes the file before the
                    // caozuo 2 message can trigger the install, and stops the finally block from
                    // closing the streams again.
                    is.close(); 
                    is = null;
                    fos.close();
                    fos = null;

                    // From here on the entity's downloadurl is the local path, not the remote URL.
                    info.setDownloadurl(savePath);
                    info.setCaozuo(2);
                    sendDownloadMessage(info);
                }  
                catch (Exception e)  
                {  
                    // Any exception, whether from a bad URL, an I/O error or a path that cannot be
                    // opened, is reported to the handler as caozuo 3.
                    info.setCaozuo(3);
                    sendDownloadMessage(info);
                    e.printStackTrace();  
                }  
                finally
                {
                    // The streams are still non-null here only after an exception, so this block
                    // closes what the normal path did not.
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    if (fos != null)
                    {
                        try
                        {
                            fos.close();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }  
            }
        }.start();
    }

    /**
     * The web view is shown only when a non-empty intro_url was parsed. Its background is made
     * fully transparent so the page behind it shows through.
     */
    private void showIntroPage() {
        try {
            webView = this.findViewById(R.id.webview);

            if(versionInfo != null && ParseUtil.nullToEmpty(versionInfo.getIntro_Url()).length() > 0)
            {
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getBackground().setAlpha(0);
                webView.loadUrl(versionInfo.getIntro_Url());

            }
            else {
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file with ACTION_VIEW and the APK MIME type, using the URI from FileUriUtils.
     * NEW_TASK is added so the installer starts as its own task.
     */
    private void installApk(String path)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileUriUtils.getUri(VersionUpdateDetailActivity.this, (new File(path))),
            "application/vnd.android.package-archive");

            // From Android N on, the grant flags let the receiving app open the URI it is handed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            startActivityForResult(intent,10086);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The back key is swallowed, so the page closes through its header back or skip buttons.
     */
    @Override
	public void onBackPressed()
	{
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Kept so the skip listener has a Context to pass to PreferenceHelper.
            context = VersionUpdateDetailActivity.this;
            try {
                // The screen stays on while this page is shown, including during a download.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
            } catch (Exception e) {
                e.printStackTrace();
            }
            setContentView(R.layout.version_update_detail);

            ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.versionupdate));

            ImageButton backbutton = this.findViewById(R.id.image_btn_left);
            if(backbutton != null)
            {
                backbutton.setVisibility(View.VISIBLE);
                backbutton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(getIntent().getExtras()!=null)
                        {
                            String from = ParseUtil.nullToEmpty(getIntent().getExtras().getString("from"));
                            if(from.equals("launcher"))
                            {
                                Intent intent =new Intent(VersionUpdateDetailActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }
                        finish();  
                    }
                });
            }

            // This must come before showVersionInfo, which uses updateButton. In the reverse order
            // a NullPointerException would stop setup inside showVersionInfo's catch.
            updateButton = findViewById(R.id.button_lijigengxin);
            showVersionInfo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
