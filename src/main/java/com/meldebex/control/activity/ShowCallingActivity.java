/*
 * Shows a window sized to 70% of the screen width and 50% of its height, with the text passed in
 * the "content" extra. It starts a sound through the SoundPlayer singleton as soon as it is
 * created. The sound is stopped when the button is tapped and again in onDestroy, so leaving the
 * window in any way silences it. Touches outside the window do not close it.
 */
package com.meldebex.control.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meldebex.control.R;
import com.meldebex.control.util.SoundPlayer;

public class ShowCallingActivity extends BaseActivity
{
	private Vibrator vibrator;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_calling);
            // With outside touches ignored, the button becomes the visible way to close the window
            // and stop the sound.
            setFinishOnTouchOutside(false);//touchoutside off
            Display display = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams attributes = getWindow().getAttributes(); // 获取对话框当前的参数值
            // Sizes are whole pixels: on a 1080 by 1920 screen the window becomes 756 wide and 960
            // tall, and the fractions are cut off by the int cast.
            attributes.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
            attributes.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
            getWindow().setAttributes(attributes); 
            final TextView tipText = findViewById(R.id.tipinfo);

            if(getIntent().getExtras() != null)
            {
                String info = getIntent().getExtras().getString("content");
                tipText.setText(info);
            }
            // The sound is started on every onCreate, so an activity that is recreated starts it
            // again.
            SoundPlayer.getInstance().playSound(ShowCallingActivity.this.getBaseContext());

            final Button button = findViewById(R.id.bt1);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    ShowCallingActivity.this.finish();
                    // onDestroy calls stopSound as well, so the stop is requested twice when the
                    // window is closed this way.
                    SoundPlayer.getInstance().stopSound(ShowCallingActivity.this.getBaseContext());
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            SoundPlayer.getInstance().stopSound(ShowCallingActivity.this.getBaseContext());
            if(vibrator != null)
            {
                vibrator.cancel();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
       
    }
}
