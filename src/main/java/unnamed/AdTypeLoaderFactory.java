/*
 * Picks a loader for one ad source and position. When the source type equals one fixed string, the
 * position's ad type selects one of eleven AdTypeNLoader classes, each built with the same
 * arguments. Any other source, a missing position or an unlisted type gives null, so callers must
 * handle a null loader.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdEventListener;

public class AdTypeLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        AdEventListener listener, AdContainer adContainer, String moduleName){

        // An empty id and a type of -1 are the defaults for a null source or position. -1 matches
        // no case, so a null position always returns null.
        String adSourceId = "";
        int adType = -1;
        if(adSource != null){
            adSourceId = adSource.getSourceType();
        }
        if(positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }
        // Because adSourceId starts non-null, a null source cannot make this equals call throw.
        if (adSourceId.equals(StringDecryptor.decrypt("dn1i"))) {
            switch (adType){
                // Types 3, 6 to 13, 22 and 23 are mapped; for example, type 22 gives an
                // AdType22Loader, while type 4 falls to default.
                case 3:
                    return new AdType3Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 22:
                    return new AdType22Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 23:
                    return new AdType23Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 6:
                    return new AdType6Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 7:
                    return new AdType7Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 8:
                    return new AdType8Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 9:
                    return new AdType9Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 10:
                    return new AdType10Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 11:
                    return new AdType11Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 12:
                    return new AdType12Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                case 13:
                    return new AdType13Loader(context, adSource, positionConfigItem, listener, adContainer, moduleName);
                // Unlisted types leave the switch and reach the null return below.
                default:
                    break;
            }
        }

        return null;
    }
}
