/*
 * Base for ad loaders that track a parsed price. parseEcpm stores the eCPM read from an SDK,
 * getEcpmFlag turns that stored state into a flag for win or loss reports, and isBidding tells
 * whether the loader runs in bidding mode.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.DetailedAdEventListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;

abstract class EcpmAwareAdLoader extends AdLoader{

    /**
     * Double.MIN_VALUE is the smallest positive double and acts as a never-parsed marker, distinct
     * from the codes -1 and -2.
     */
    private double ecpm = Double.MIN_VALUE;

    public EcpmAwareAdLoader(Context context,
                             AdSource configItem,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdEventListener requestListener,
                             AdContainer adContainer,
                             String positionId) {
        super(context,configItem, positionConfigItem,requestListener,adContainer, positionId);
    }

    protected void notifyShowFailed(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof DetailedAdEventListener) {
                ((DetailedAdEventListener) adListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    /**
     * Stores and returns the parsed value divided by 100, so "1250" gives 12.5. Null or empty
     * input gives -1 and unparsable input gives -2.
     */
    final double parseEcpm(@Nullable String ecpmValue) {
        if (ecpmValue == null || ecpmValue.isEmpty()) {
            ecpm = -1.0;
            return ecpm;
        }
        try {
            ecpm = Double.parseDouble(ecpmValue);
            ecpm = ecpm / 100;
        } catch (Exception  e) {
            ecpm = -2.0;
        }
        return ecpm;
    }

    /**
     * Only the -1 and never-parsed states get their own flags. A real price and the -2 parse
     * failure both reach the final return.
     */
    final String getEcpmFlag() {
        if (ecpm == -1) {
            // price was empty
            return StringDecryptor.decrypt("AwkH");
        }
        if (ecpm == Double.MIN_VALUE) {
            // price was never parsed
            return StringDecryptor.decrypt((isBidding() ? "AAkG" : "CAkG"));
        }
        return StringDecryptor.decrypt("AwkF");

    }

    final boolean isBidding() {
        // Bidding mode is the single biddingType value 5.
        return biddingType == 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
