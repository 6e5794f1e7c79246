/*
 * Calls each WeChat entry of the UI manager module with no WeChat app to start, and checks the
 * fallback each one gives. The install check and both shares, including one with input that is not
 * JSON, answer 0. Pay echoes the order back and shows the not-installed toast, and chat echoes its
 * text.
 */
package com.meldebex.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.meldebex.control.module.UIManagerModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat through the UXinGetInfo module; WeChat itself is not installed here. */
public class WeChatTest extends AppTestCase {

    @Test
    public void withoutWeChatEachCallRunsThroughToNotInstalled() {
        UIManagerModule module = module();
        shadowOf(app).checkActivities(true); // as on a phone: only installed apps' activities start
        Answer installed = new Answer();
        module.checkWxAppInstall(installed);
        assertEquals(0, installed.first());

        Answer shared = new Answer();
        module.shareToWeiXin("{\"url\":\"https://example.com\",\"path\":\"pages/index\",\"title\":\"T\",\"des\":\"D\"}", shared);
        assertEquals(0, shared.first());
        Answer notJson = new Answer();
        module.shareToWeiXin("not json", notJson);
        assertEquals(0, notJson.first());

        Answer paid = new Answer();
        String order = "{\"partnerid\":\"p\",\"prepayid\":\"x\"}";
        module.weiXinPay(order, paid);
        assertEquals(order, paid.first());
        assertEquals("未安装微信客户端,请安装微信", ShadowToast.getTextOfLatestToast());

        Answer chat = new Answer();
        module.weiXinChat("hi", chat);
        assertEquals("hi", chat.first());
        // launchWeiXin takes no answer, so idle() runs whatever it queued before the test ends,
        // letting any failure surface here.
        module.launchWeiXin("pages/index");
        idle();
    }
}
