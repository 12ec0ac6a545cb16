package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

/**
 * Stand-in for the uROI stats SDK's ad enums, which are proprietary and absent: only the values that the app names.
 */
public class UROIAdEnum {

    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }

    public enum Operate {
        ad_show,
        ad_click
    }

    public enum UnionType {
        waterfall_target,
        unknown_price
    }

    public enum Channel {
    }
}
