/*
 * Has no constructor arguments or setters, so a plain new instance returns null from every getter.
 */
package com.telmeno.core.base.common.ad;

/**
 * A request for an ad: the product id of its ad position and the path it is reached from.
 */
public class SceneAdRequest {
    private String adProductId;
    private String activityEntrance;
    private String activitySource;

    public String getAdProductId() {
        return adProductId;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}
