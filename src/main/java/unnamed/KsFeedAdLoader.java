/*
 * Loads one feed ad through the SDK load manager for a bidding-loader base class and later adds
 * its view to the container. startLoad asks for one ad, uses the container width when it is known,
 * and defers the request until runIfSdkReady allows it. On success the first ad is kept, given an
 * interaction listener that forwards clicks, shows and dislikes to the AdEventListener, and
 * onAdLoaded is reported. An error or an empty result resets state and reports failure. renderAd
 * and getAdInfo rely on a successful load having set feedAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdLoader extends KsBiddingAdLoader {

    /**
     * Null until onFeedAdLoad receives a non-null first element.
     */
    private KsFeedAd feedAd;
    /**
     * Kept so renderAd can attach the same listener again just before adding the view.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public KsFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener listener, AdContainer container, String sessionId) {
        super(context, adSource, positionConfigItem, listener, container, sessionId);
    }


    private void loadFeedAd(KsScene.Builder builder) {
        KsScene scene = builder.build();

        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        ksLoadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                // State is reset before the failure is reported, so failure handlers already see
                // the loader reset. The failure text joins the code and message with a separator
                // string.
                resetState();
                notifyLoadFailed(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.loge(logTag, StringDecryptor.decrypt(""));
                // Only the first ad is used. A null list, an empty list or a null first element
                // counts as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    feedAd = list.get(0);
                    // Video sound is turned off before the ad can be shown.
                    feedAd.setVideoSoundEnable(false);
                    // 数据返回成功后，设置监听
                    interactionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                            if (listener != null) {
                                listener.onAdShowed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogUtils.logi(logTag, StringDecryptor.decrypt(""));
                            // A dislike is reported to the listener as a close.
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    };
                    feedAd.setAdInteractionListener(interactionListener);
                    // onAdLoaded fires only after the interaction listener is attached, so a show
                    // started from that callback already has click and show forwarding in place.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    resetState();
                    notifyLoadFailed(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    protected void renderAd(Activity activity) {
        // getFeedView is called once for this check and again when adding. Adding is skipped when
        // the view already has a parent, since ViewGroup.addView throws IllegalStateException for
        // such a view.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null) {
            if (container != null && container.getContainerView() != null) {
                //将广告View添加至您的页面中
                feedAd.setAdInteractionListener(interactionListener);
                container.getContainerView().addView(feedAd.getFeedView(activity));
            }
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad object by reflection, using the field name from
        // StringDecryptor. A null feedAd or a missing field throws, and the throws clause passes
        // that to the caller.
        Field infoField = feedAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        infoField.setAccessible(true);
        return (AdInfo) infoField.get(feedAd);
    }


    @Override
    protected void startLoad() {
        KsScene.Builder builder = buildSceneBuilder();
        builder.adNum(1);

        if (container != null && container.getContainerView() != null) {
            int width = container.getContainerView().getWidth();
            // getWidth is 0 before layout; in that case the scene keeps its default width.
            if (width != 0) {
                builder.width(width);
            }
        }

        // The lambda captures the configured builder, so the request is built only when
        // runIfSdkReady runs it.
        runIfSdkReady(() -> loadFeedAd(builder));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
