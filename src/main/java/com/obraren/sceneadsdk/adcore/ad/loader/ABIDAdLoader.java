/*
 * Abstract loader for ad sources that take part in ECPM bidding. It reports that it can calculate
 * ECPM and that it bids in S2S mode. When the bidding round decides a win or a loss, it records
 * the other loader, computes a price as an integer in hundredths, swaps load-mode flags 4 and 8,
 * logs, and then calls the subclass's win or loss notification hook. For S2S, loadAfterInitS2S
 * stores the token, price and notify URLs and resets the load timeout. loadADWhenS2SSuccess then
 * starts the timer and hands off to the subclass's loadAfterInitNormalOrS2S.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecryptor;

import android.content.Context;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BidConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支持ABID类型的广告下载器
 *
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {
    protected AdLoader compareGroupAdLoader;

    /**
     * 竞败的price
     */
    protected int lossAdLoaderEcpmFen;

    /**
     * 竞胜的price
     */
    protected int winAdLoaderEcpmFen;

    /**
     * 竞胜的广告源
     */
    protected AdLoader winEcpmAdLoader;

    /**
     * Set to true on a win and false on a loss, in step with the load-mode flags.
     */
    @Deprecated
    protected boolean isBiddingSuccess;
    protected Double s2sEcpm;
    protected String s2sToken;
    protected String winNotifyUrl;
    protected String lossNotifyUrl;
    protected AdLoader lossAdLoader;

    @Keep
    public ABIDAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sdkParams) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sdkParams);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 是否需要走s2s模式的竞价去获取ecpm价格
     */
    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * 竞胜时通知服务器的方法
     */
    @Keep
    protected abstract void biddingWinNotifyServer();

    /**
     * 竞败时通知服务器的方法
     */
    @Keep
    protected abstract void biddingLossNotifyServer();

    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (isBiddingMode()) {
            isBiddingSuccess = false;
            // Flags 4 and 8 are kept mutually exclusive: a loss adds 8 and removes 4, and a win
            // does the reverse.
            addLoadMode(8);
            removeLoadMode(4);

            //这里的竞败是其他广告源的竞胜
            winEcpmAdLoader = adLoader;

            // Example: winner ECPM 12.345 with a virtual advantage of 0.5 gives 12.845 × 100 =
            // 1284.5, which RoundingMode.DOWN truncates to 1284.
            winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winEcpmAdLoader.getEcpmByProperty());

            String message = StringDecryptor.decrypt("") + winEcpmAdLoader.getEcpmByProperty() + StringDecryptor.decrypt("") + winAdLoaderEcpmFen + StringDecryptor.decrypt("");
            LogUtils.logd(AD_LOG_TAG, message);

            message = StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + winAdLoaderEcpmFen + StringDecryptor.decrypt("");
            LogUtils.logd(AD_LOG_TAG, message);
            
            // The hook runs only after winEcpmAdLoader and winAdLoaderEcpmFen are set, so a
            // subclass can read them while it builds its notification.
            biddingLossNotifyServer();

            message = StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + positionId + StringDecryptor.decrypt("") + winAdLoaderEcpmFen;
            LogUtils.logd(AD_LOG_TAG, message);

            // A bidding loss is also recorded as a load failure.
            loadFailStat(StringDecryptor.decrypt(""));
        }
    }

    @Keep
    @Override
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        if (isBiddingMode()) {
            isBiddingSuccess = true;
            addLoadMode(4);
            removeLoadMode(8);

            // 此时的 lossAdLoader 是竞败者
            this.lossAdLoader = lossAdLoader;

            // Computed after lossAdLoader is assigned, because the calculation reads the loser's
            // ECPM.
            lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();

            String message = StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + lossAdLoaderEcpmFen + StringDecryptor.decrypt("");
            LogUtils.logd(AD_LOG_TAG, message);

            biddingWinNotifyServer();

            message = StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + positionId + StringDecryptor.decrypt("") + lossAdLoaderEcpmFen;
            LogUtils.logd(AD_LOG_TAG, message);
        }
    }

    @Keep
    protected int calculateWinEcpmFenWhenLoss(double adLoaderEcpm) {
        BigDecimal virtualAdvantage = BidConfigManager.getInstance().getVirtualAdvantage();
        return BigDecimal.valueOf(adLoaderEcpm).add(virtualAdvantage).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN).intValue();
    }

    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal virtualNegative = BidConfigManager.getInstance().getVirtualNegative();

        double random = Math.random();
        // Math.random is in [0,1), so randomNum is a whole number from 1 to 5 and takes 0.01 to
        // 0.05 off this loader's own ECPM.
        double randomNum = Math.floor(1 + 5 * random);

        double winEcpm;
        if (lossAdLoader != null) {
            winEcpm = lossAdLoader.getEcpmByProperty();
        } else {
            winEcpm = getEcpmByProperty();
        }

        // Takes the lower of the own ECPM minus the random step and the loser's ECPM plus the
        // virtual negative, then scales by 100 and truncates. Example: own 10.0, loser 8.0,
        // negative 1.0 gives min(about 9.97, 9.0) = 9.0, which becomes 900. With no loser, the own
        // ECPM stands in.
        return BigDecimal.valueOf(Math.min(getEcpmByProperty() - randomNum * 0.01, winEcpm + virtualNegative.doubleValue())).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * S2s的token下载成功后开始去下载广告
     */
    protected void loadADWhenS2SSuccess() {
        String message = StringDecryptor.decrypt("") + getSource().getSourceType() + StringDecryptor.decrypt("") + positionId + StringDecryptor.decrypt("");
        LogUtils.logd(AD_LOG_TAG, message);
        // The timer starts here, just before the subclass begins the real load.
        startCountTime();
        loadAfterInitNormalOrS2S();
    }

    /**
     * s2s 的情况下加载广告前需要调用这个方法
     */
    @Keep
    protected void loadAfterInitS2S(String s2sToken, Double s2sEcpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = s2sToken;
        this.s2sEcpm = s2sEcpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;

        // The S2S price becomes this source's current ECPM before the timeout is reset and the
        // price-success step runs.
        setCurADSourceEcpmPrice(s2sEcpm);

        // S2S 获取到ecpm价格后，重置加载超时定时器
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
    }

    /**
     * 执行正常或者s2s情况下的实际load广告的操作
     */
    protected abstract void loadAfterInitNormalOrS2S();

}
