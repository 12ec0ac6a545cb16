/*
 * Checks that SceneAdFacade, once built with an application and an observer, takes each
 * AccountEvent posted on the default EventBus and calls the matching observer method. Every
 * callback is recorded as a string in calls, and the whole list is compared after the facade is
 * destroyed.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeTest {

    /**
     * Callbacks are stored in the order they arrive, so the final assertEquals also checks their
     * order, not just which ones fired.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback adds a tag and its argument, so the expected list shows both which method ran
     * and with what number; userStateReturned records only the bean's coin.
     */
    private final ISceneAdObserver observer = new ISceneAdObserver() {
        @Override
        public void onAddCoinSucceed(int awardCoin) {
            calls.add("addOk " + awardCoin);
        }

        @Override
        public void onAddCoinFailed(String msg) {
            calls.add("addFailed " + msg);
        }

        @Override
        public void onMinusCoinSucceed() {
            calls.add("minusOk");
        }

        @Override
        public void onMinusCoinFailed() {
            calls.add("minusFailed");
        }

        @Override
        public void onCoinChanged(int userCoin) {
            calls.add("coin " + userCoin);
        }

        @Override
        public void userStateReturned(UserInfoBean userInfoBean) {
            calls.add("user " + userInfoBean.getUserCoin());
        }
    };

    @Test
    public void relaysEachAccountEventToItsObserverAndIgnoresNull() {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);
        // The bean is parsed from JSON, so awardCoin is 5 and userCoin is 105; the expected
        // entries "addOk 5", "coin 105" and "user 105" come from these two values.
        UserInfoBean user = new Gson().fromJson("{\"awardCoin\":5,\"userCoin\":105}", UserInfoBean.class);
        try {
            // The assertion requires this mapping: 12 gives addOk with awardCoin and then coin
            // with userCoin; 13 gives addFailed with the text; 22 gives minusOk and then coin; 23
            // gives minusFailed; 2 gives user; 99 gives nothing.
            EventBus bus = EventBus.getDefault();
            bus.post(new AccountEvent(12, user));
            bus.post(new AccountEvent(13, "no coin"));
            bus.post(new AccountEvent(22, user));
            bus.post(new AccountEvent(23, null));
            bus.post(new AccountEvent(2, user));
            bus.post(new AccountEvent(99, user));
            // A null event is passed directly to handleEvent and must add nothing to calls.
            facade.handleEvent(null);
        } finally {
            // This is in finally so the facade is torn down even when a post throws, because the
            // bus is the shared default instance.
            facade.onDestroy();
        }
        assertEquals(Arrays.asList("addOk 5", "coin 105", "addFailed no coin", "minusOk", "coin 105", "minusFailed",
                "user 105"), calls);
    }
}
