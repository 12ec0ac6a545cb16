/*
 * Builds a share image and sends it to a WeChat chat through IWXAPI. shareToWeChat stores the
 * ShareInfoBean in the singleton. generateQrCode then encodes its QR URL into a 156x156 bitmap
 * with the app icon as logo, and drawShareImage paints that code, the query text and two
 * promotional lines onto the qrbg.png asset. The finished bitmap travels in a Message with what=1
 * to a Handler, which wraps it in a WXImageObject request and sends it. The shareInfo field is the
 * only link between the entry point and the drawing steps, so it must be set before drawing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qq.e.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.data.ShareInfoBean;
import com.xmile.hongbao.utils.ShareLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 微信分享的辅助封装类
 */
public class WeChatShareHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WeChatShareHelper instance;

    /**
     * Set by shareToWeChat and read during drawing, so it always holds the most recently requested
     * share.
     */
    private ShareInfoBean shareInfo;


    //微信 API
    private IWXAPI wxApi;

    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }

        return instance;
    }


    private void generateQrCode(Handler handler) {


        //生成二维码图片
        Bitmap logoBitmap = BitmapFactory.decodeResource(AppActivity.instance.getResources(), com.torderel.cyxcm.R.mipmap.ic_launcher);
        // The code is generated at 156x156 pixels, which is the square that drawShareImage places
        // on the background.
        Bitmap qrCodeBitmap = CodeUtils.createImage(shareInfo.getQrcodeUrl(), 156, 156, logoBitmap);
        drawShareImage(qrCodeBitmap, handler);
    }

    /**
     * 将二维码和文字绘制到背景图上，然后通过 handler 交给分享流程
     */
    private void drawShareImage(Bitmap qrCodeBitmap, Handler handler) {
        // The code and text are drawn straight onto this background bitmap, and the same bitmap
        // object is what gets shared.
        Bitmap qrBgBitmap = loadQrBackground();

        //先加载背景图


        Canvas canvas = new Canvas(qrBgBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(7.0f);
        paint.setStyle(Paint.Style.STROKE);

        {
            //绘制二维码图个
            Paint qrPaint = new Paint();
            qrPaint.setDither(true);
            qrPaint.setFilterBitmap(true);

            // The top-left corner sits at (498, 1052), so the 156-pixel code covers x 498 to 654
            // and y 1052 to 1208 of the background.
            canvas.drawBitmap(qrCodeBitmap, 498, 1052, qrPaint);
        }

        {
            //添加本次分享的查询参数
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT); //设置字体
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(35.0f);
            textPaint.setARGB(255, 91, 23, 23);
            // drawText takes a baseline y, so the query sits on baseline 1083 and the promotional
            // lines on 1178 and 1208, all starting at x=215.
            canvas.drawText(shareInfo.getQuery(), 215, 1083, textPaint);
            canvas.save();
            canvas.restore();
        }

        {
            //添加推广文案
            Paint promoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            promoTextPaint.setTypeface(Typeface.DEFAULT); //设置字体
            promoTextPaint.setFakeBoldText(true);
            promoTextPaint.setTextSize(20.0f);
            promoTextPaint.setARGB(255, 138, 41, 31);
            canvas.drawText("一起来体验" + AppActivity.instance.getString(R.string.app_name), 215, 1178, promoTextPaint);
            canvas.drawText("感受益智时光吧", 215, 1208, promoTextPaint);
            canvas.save();
            canvas.restore();
        }

        Message message = new Message();
        message.what = 1;
        message.obj = qrBgBitmap;
        // what=1 is the only message code the share handler acts on.
        handler.sendMessage(message);
    }

    private Bitmap loadQrBackground() {
        Bitmap assetBitmap = null;
        try {
            InputStream is = AppActivity.instance.getAssets().open("qrbg.png");
            // copy with true returns a mutable bitmap, which Canvas needs as its drawing target.
            assetBitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.RGB_565, true);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetBitmap;
    }

    private WeChatShareHelper() {
    }

    /**
     * 获取当前剪切板
     */
    public String getClipboardText() {
        ClipboardManager clipboardManager = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        String result = "";
        // With no clip this returns an empty string; every item with text is appended in order,
        // with no separator.
        if (clipData != null && clipData.getItemCount() > 0) {
            // 拼接所有条目的文本
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (!TextUtils.isEmpty(clipData.getItemAt(i).getText())) {
                    result = result + clipData.getItemAt(i).getText();
                }
            }
        }
        return result;

    }


    /**
     * 执行分享，默认分享Bitmap 二维码
     */
    public void shareToWeChat(ShareInfoBean share) {

        // wxApi must be initialised before sharing; otherwise an error is logged and no image is
        // built.
        if (wxApi == null) {

            ShareLog.error("请先初始化分享组件");
            return;
        }
        // The field is assigned before the null check, so a null share replaces any earlier share
        // info and then stops.
        this.shareInfo = share;
        ShareLog.info("shareWX:" + shareInfo);
        if (this.shareInfo == null) {
            ShareLog.error("分享信息为空");
            return;
        }


        // 收到绘制好的图片后发送到微信会话
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    Bitmap bmp = (Bitmap) msg.obj;

                    WXImageObject imageObj = new WXImageObject(bmp);
                    WXMediaMessage mediaMessage = new WXMediaMessage();
                    mediaMessage.mediaObject = imageObj;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "TYPE_IMAGE";
                    req.message = mediaMessage;
                    // WXSceneSession sends the image to a chat conversation.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    req.userOpenId = ConfigManager.getInstance().getOpenId();
                    wxApi.sendReq(req);

                    // The bitmap is recycled right after sendReq, so it must not be drawn or sent
                    // again.
                    bmp.recycle();
                }
            }
        };
        //生成分享图片；run() 在当前线程同步执行
        new Thread(()->{
            generateQrCode(handler);
        }).run();



    }
}
