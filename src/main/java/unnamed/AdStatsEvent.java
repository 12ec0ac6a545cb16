/*
 * Holds one ad statistics record that callers assemble through the nested AdStatsBuilder. Callers
 * chain setters on the builder, then build() hands the builder to the private constructor, which
 * copies every builder field into a new event. Builder string fields such as slotId, sourceName
 * and placementName start as "", while appId, requestId, the enum fields and success start as
 * null, so an event built without setting them carries those defaults. Getters expose most fields;
 * eventName, show, productId, sdkVersion and price are stored but have no getter in this class.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告统计事件实体
 */
public final class AdStatsEvent {
    @Nullable
    private String appId;
    @Nullable
    private String requestId;
    @Nullable
    private String slotId;
    @Nullable
    private UROIAdEnum.Operate operate;
    @Nullable
    private String sourceName;
    @Nullable
    private String sourceId;
    @Nullable
    private UROIAdEnum.ADN adn;
    @Nullable
    private String placementName;
    @Nullable
    private UROIAdEnum.UnionType unionType;
    @Nullable
    private String channelName;
    @Nullable
    private UROIAdEnum.Channel channel;
    @Nullable
    private String extraInfo;
    /**
     * Boxed Boolean so that null can mean "outcome not set", kept apart from an explicit false.
     */
    @Nullable
    private Boolean success;
    /**
     * Comes from the builder's own map, so for events from build() it is never null.
     */
    @Nullable
    private Map<String, Object> extras;
    @Nullable
    private String eventName;
    /**
     * Primitive, so it is false unless setShow(true) was called; unlike success, it cannot express
     * "not set".
     */
    private boolean show;
    @Nullable
    private String productId;
    @Nullable
    private String sdkVersion;
    @Nullable
    private String price;

    /**
     * Copies references only: extras is the builder's HashMap instance itself, so two events built
     * from one builder share a single map, and a change through one event's getExtras() is seen by
     * the other.
     */
    private AdStatsEvent(AdStatsBuilder builder){
        this.appId = builder.appId;
        this.requestId = builder.requestId;
        this.slotId = builder.slotId;
        this.operate = builder.operate;
        this.sourceName = builder.sourceName;
        this.sourceId = builder.sourceId;
        this.adn = builder.adn;
        this.placementName = builder.placementName;
        this.unionType = builder.unionType;
        this.channelName = builder.channelName;
        this.channel = builder.channel;
        this.extraInfo = builder.extraInfo;
        this.success = builder.success;
        this.extras = builder.extras;
        this.eventName = builder.eventName;
        this.show = builder.show;
        this.productId = builder.productId;
        this.sdkVersion = builder.sdkVersion;
        this.price = builder.price;
    }

    @Nullable
    public UROIAdEnum.ADN getAdn() {
        return adn;
    }

    @Nullable
    public UROIAdEnum.Operate getOperate() {
        return operate;
    }

    @Nullable
    public String getSlotId() {
        return slotId;
    }

    @Nullable
    public String getPlacementName() {
        return placementName;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    public String getChannelName() {
        return channelName;
    }


    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    @Nullable
    public UROIAdEnum.UnionType getUnionType() {
        return unionType;
    }

    /**
     * Returns the live map rather than a copy; changes made through it alter this event and any
     * other event built from the same builder.
     */
    @Nullable
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    @Nullable
    public Boolean getSuccess() {
        return success;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }


    @Nullable
    public UROIAdEnum.Channel getChannel() {
        return channel;
    }

    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Mutable builder whose setters store the value and return this so calls can be chained; it
     * keeps no validation, and a setter given null overrides a "" default with null.
     */
    public static final class AdStatsBuilder{
        @Nullable
        private String appId = null;
        @Nullable
        private String requestId = null;
        /**
         * Defaults to "" rather than null, so an event that never had its slot set still reports
         * an empty string.
         */
        @Nullable
        private String slotId = "";
        @Nullable
        private UROIAdEnum.Operate operate = null;
        @Nullable
        private String sourceName = "";
        @Nullable
        private String sourceId = "";
        @Nullable
        private UROIAdEnum.ADN adn = null;
        @Nullable
        private String placementName = "";
        @Nullable
        private UROIAdEnum.UnionType unionType = null;
        @Nullable
        private String channelName = "";
        @Nullable
        private UROIAdEnum.Channel channel = null;
        @Nullable
        private String extraInfo = "";
        @Nullable
        private Boolean success = null;
        /**
         * Created once per builder, and no setter replaces it, so every event built from this
         * builder points at this same map.
         */
        @Nullable
        private Map<String, Object> extras = new HashMap<>();
        @Nullable
        private String eventName = "";
        private boolean show;
        @Nullable
        private String productId = "";
        @Nullable
        private String sdkVersion = "";
        @Nullable
        private String price = "";

        public AdStatsBuilder setAdn(@Nullable UROIAdEnum.ADN adn) {
            this.adn = adn;
            return this;
        }

        public AdStatsBuilder setOperate(@Nullable UROIAdEnum.Operate operate) {
            this.operate = operate;
            return this;
        }

        public AdStatsBuilder setSlotId(@Nullable String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdStatsBuilder setPlacementName(@Nullable String placementName) {
            this.placementName = placementName;
            return this;
        }

        public AdStatsBuilder setChannelName(@Nullable String channelName) {
            this.channelName = channelName;
            return this;
        }


        public AdStatsBuilder setUnionType(@Nullable UROIAdEnum.UnionType unionType) {
            this.unionType = unionType;
            return this;
        }




        /**
         * Can be called repeatedly; each call reads the builder's current state, so setters used
         * between builds affect only later events, except for the shared extras map.
         */
        public AdStatsEvent build(){
            return new AdStatsEvent(this);
        }

        public AdStatsBuilder setAppId(@Nullable String appId) {
            this.appId = appId;
            return this;
        }

        public AdStatsBuilder setSuccess(@Nullable Boolean success) {
            this.success = success;
            return this;
        }

        public AdStatsBuilder setRequestId(@Nullable String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AdStatsBuilder setEventName(@Nullable String eventName) {
            this.eventName = eventName;
            return this;
        }

        public AdStatsBuilder setShow(boolean show) {
            this.show = show;
            return this;
        }

        public AdStatsBuilder setProductId(@Nullable String productId) {
            this.productId = productId;
            return this;
        }

        public AdStatsBuilder setSdkVersion(@Nullable String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public AdStatsBuilder setPrice(@Nullable String price) {
            this.price = price;
            return this;
        }

    }

}
