/*
 * Turns coin and user-info requests into IUserService calls and relays the results to an
 * ISceneAdObserver. The constructor registers this object on the default EventBus. Requests are
 * sent with no callback, and their outcomes come back later as AccountEvent posts, which
 * handleEvent receives on the main thread. It dispatches them by their integer code. onDestroy
 * must be called to unregister; until then the bus keeps delivering events to this instance.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.StringDecryptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对场景广告接口的包装。
 *
 */
public class SceneAdFacade {

    private Context context;
    private IUserService userService;
    private ISceneAdObserver observer;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.observer = observer;
        // Registration happens in the constructor, so events posted by any service call made after
        // construction reach handleEvent.
        EventBus.getDefault().register(this);
        userService = ModuleService.getService(IUserService.class);
    }

    /**
     * 接收账户事件并回调给观察者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountEvent event) {
        if (event == null) {
            return;
        }

        // With no observer there is nobody to notify, so the event is dropped before its data is
        // cast.
        if (observer == null) {
            return;
        }

        // The code picks both the observer method and the expected data type: 12 and 22 carry a
        // UserInfoBean, 13 carries a message String, and 23 carries nothing.
        int what = event.getWhat();
        LogUtils.logd(null, StringDecryptor.decrypt("") + what);
        switch (what) {
            // 加金币成功
            case 12: {
                // The cast assumes the event for code 12 always carries a UserInfoBean; any other
                // payload type would throw ClassCastException on the main thread.
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.onAddCoinSucceed(userInfoBean.getAwardCoin());
                // The award amount is reported first, then the new balance, so an observer sees
                // the gain before the total changes.
                observer.onCoinChanged(userInfoBean.getUserCoin());
                break;
            }
            // 加金币失败
            case 13: {
                String msg = (String) event.getData();
                observer.onAddCoinFailed(msg);
                break;
            }
            // 扣金币成功
            case 22: {
                // Unlike the add path, success is reported before the payload is read, and only
                // the new balance is passed on.
                observer.onMinusCoinSucceed();
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.onCoinChanged(userInfoBean.getUserCoin());
                break;
            }
            // 扣金币失败
            case 23: {
                // The failure reaches the observer with no reason, because this code carries no
                // data to read.
                observer.onMinusCoinFailed();
                break;
            }
            // 获取用户信息成功
            case 2: {
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.userStateReturned(userInfoBean);
                break;
            }
            // Other account codes fall through here, so the observer hears only about coin changes
            // and user-info fetches.
            default:
                break;
        }
    }

    /**
     * 获取用户信息。
     */
    public void getUserInfo() {
        // The null callback means the result arrives only as an AccountEvent with code 2.
        userService.getUserInfoFromNet(null);
    }

    /**
     * 该接口会有回调，需要外部接口接受 {@link ISceneAdObserver#onAddCoinSucceed} 、{@link ISceneAdObserver#onAddCoinFailed}
     *
     * @param coin     数量
     * @param type     类型
     * @param typeDesc 类型描述
     */
    public void addCoin(int coin, int type, String typeDesc) {
        // No direct callback is passed, so success or failure reaches the observer only through
        // codes 12 and 13.
        userService.addCoin(coin, type, typeDesc, null);
    }

    /**
     * 异步方法，需要注册接收账户信息 {@link #handleEvent(AccountEvent)}
     *
     * @param coin     数量
     * @param type     消费类型
     * @param typeDesc 消费类型描述
     */
    public void minusCoin(int coin, int type, String typeDesc) {
        // The outcome arrives later as code 22 or 23; this call does not wait for it.
        userService.subtractCoin(coin, type, typeDesc);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
