/*
 * Builds the chain of ad loader groups that an AdWorker runs for one position request.
 * createLoaderStratifyGroup makes two passes over the position config. First, each bidding config
 * goes through createConfiguredLoader and the show limit checks, and the survivors join one
 * bidding group, preload or normal depending on preLoad. Second, the ordinary configs are filtered
 * the same way and chained into priority groups, each linked to that bidding group.
 * assignCsjSeqIds then stamps shared ids onto matching bidding loaders, and the priority chain is
 * appended behind the bidding group when one exists. Show counts come from the ShowCountRecorder
 * singleton and limits from GlobalConfigManager.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecryptor;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.StatisticsHelper;
import com.obraren.sceneadsdk.base.common.request.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.RandomUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.ExtensionLoaderFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用于创建AdLoader的工厂类
 */
public class AdLoaderFactory {

    /**
     * Resolves the AdSource for the item's platform and returns a fully wired loader, or null when
     * it cannot load. Null comes back in two cases. Either no source is registered for the
     * platform, reported as 501, or createLoader fell back to FallbackAdLoader, reported as 502.
     * Callers treat null as "skip this item", so every failure is reported here before returning.
     */
    private static AdLoader createConfiguredLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem configItem,
                                           IAdListener2 adListener,
                                           AdWorkerParams params,
                                           SceneAdRequest sceneAdRequest,
                                           long requestConfigTimeCost,
                                           String position,
                                           AdWorker worker, int cacheExpireTime) {
        String adPlatform = configItem.getAdPlatform();
        AdSource source = SourceManager.getInstance().getAdSource(adPlatform);
        if (source == null) {
            LogUtils.loge(null, StringDecryptor.decrypt("") + adPlatform);
            // This fallback loader is never returned; it is built only so reportLoadFailed has a
            // statistics bean describing this platform and position.
            FallbackAdSource fallbackAdSource = new FallbackAdSource(adPlatform);
            AdLoader loader = new FallbackAdLoader(context, fallbackAdSource, configItem, adListener, params, position);
            StatisticsHelper.reportLoadFailed(loader.getStatisticsAdBean(), 501, StringDecryptor.decrypt(""));
            return null;
        } else {
            AdLoader adLoader = createLoader(context, source, configItem, adListener, params, position);
            // Session, request, timing and cache settings are applied before the fallback check
            // below, so a 502 report also carries the session id on its statistics bean.
            adLoader.setSceneAdRequest(sceneAdRequest);
            adLoader.setRequestConfigTimeCost(requestConfigTimeCost);
            adLoader.setTargetWorker(worker, sessionId);
            adLoader.setSessionId(sessionId);
            // cacheExpireTime arrives from the combine strategy's cacheExpireTime, which the
            // caller names jumpCurrentGroupMaxWaitTime.
            adLoader.setCacheExpireTime(cacheExpireTime);
            adLoader.getStatisticsAdBean().setSessionId(sessionId);
            // A FallbackAdLoader here means neither the extension factory nor the component
            // factory produced a loader for an otherwise registered source.
            if (adLoader instanceof FallbackAdLoader) {
                StatisticsHelper.reportLoadFailed(adLoader.getStatisticsAdBean(), 502, StringDecryptor.decrypt(""));
                return null;
            } else {
                return adLoader;
            }
        }
    }

    /**
     * 分层分组参数类
     */
    public static final class StratifyGroupParams {
        /**
         * Supplies the bidding and priority config lists, stgId, ecpm limit and position type used
         * for every group.
         */
        public PositionConfigBean positionConfig;
        public Context context;
        /**
         * Time spent fetching the position config; copied onto every loader created.
         */
        public long requestConfigTimeCost;
        /**
         * True selects the preload group classes and turns on the isSupportPreLoad checks; false
         * builds the normal groups.
         */
        public boolean preLoad;
        public String sessionId;
        /**
         * Provides the position id, listener and params shared by all loaders and groups, and the
         * high-ecpm fill settings; it is dereferenced without a null check.
         */
        public AdWorker worker;
        public SceneAdRequest sceneAdRequest;
    }

    /**
     * 创建一个广告加载器
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String targetSceneAdId) {
        // 首先尝试扩展实现
        AdLoader loader = ExtensionLoaderFactory.createLoader(context, source, configItem, adListener, params, targetSceneAdId);
        // The extension factory wins whenever it returns a loader; the component factory is
        // consulted only after a null.
        if (loader != null) {
            return loader;
        }

        // 如果扩展没有实现，则尝试使用组件里处理
        loader = AdComponentLoaderFactory.createLoader(context, source, configItem, adListener, params, targetSceneAdId);
        if (loader != null) {
            return loader;
        }

        // 扩展和组件，都没有，则使用默认的实现
        loader = new FallbackAdLoader(context, source, configItem, adListener, params, targetSceneAdId);
        // This method never returns null, so unrecognised sources end as FallbackAdLoader, which
        // createConfiguredLoader treats as a failure.
        return loader;
    }

    /**
     * 创建一组加载器用于分层分组操作
     *
     * @param stratifyGroupParams 分层分组参数
     * @return 加载器
     */
    public static AdLoaderGroup createLoaderStratifyGroup(StratifyGroupParams stratifyGroupParams) {
        // Unpacks the parameter object; worker must be set, since its position, listener and
        // params are read next.
        String sessionId = stratifyGroupParams.sessionId;
        boolean preLoad = stratifyGroupParams.preLoad;
        Context context = stratifyGroupParams.context;
        PositionConfigBean positionConfigBean = stratifyGroupParams.positionConfig;
        AdWorker worker = stratifyGroupParams.worker;
        //广告位ID
        String targetSceneAdId = worker.getPosition();
        //接口监听器
        IAdListener2 adListener = worker.getADListener();
        //广告其他参数
        AdWorkerParams params = worker.getParams();
        //广告请求
        SceneAdRequest sceneAdRequest = stratifyGroupParams.sceneAdRequest;
        //获取配置所用的时间
        long requestConfigTimeCost = stratifyGroupParams.requestConfigTimeCost;

        // One sequence id per call, handed to every loader that receives targetCSJPrimeId in
        // either pass, so all such loaders in one request carry the same value.
        int randomCsjSeqId = RandomUtils.nextSeqId();
        LogUtils.logd(null, StringDecryptor.decrypt("") + targetSceneAdId + StringDecryptor.decrypt("") + randomCsjSeqId);

        int adPositionType = positionConfigBean.getAdPositionType();
        // The combine strategy depends on the position type. Its cacheExpireTime becomes each
        // loader's cache expiry, and groupNextDelayTime is set on every group built below.
        GlobalConfigBean.CombineStrategy combineStrategy = GlobalConfigManager.getInstance().getCombineStrategy(adPositionType);
        int jumpCurrentGroupMaxWaitTime = combineStrategy.cacheExpireTime;
        int groupNextDelayTime = combineStrategy.groupNextDelayTime;

        // 预加载的出价分组
        PreloadBiddingLoaderGroup firstGroupLoader = null;

        // 普通加载的出价分组
        NormalBiddingLoaderGroup statusQuoGroupLoader = null;

        // 智能直投队列
        // 获取出价配置列表
        ArrayList<PositionConfigBean.PositionConfigItem> positionConfigItems = positionConfigBean.getBidConfigs();
        // First pass, over the bidding configs. Only one of the two bidding groups can be created
        // in a call, chosen by preLoad, and each surviving ECPM-capable loader joins it.
        for (PositionConfigBean.PositionConfigItem configItem : positionConfigItems) {
            String adPlatform = configItem.getAdPlatform();

            //创建AdLoader
            AdLoader loader = createConfiguredLoader(sessionId, context, configItem, adListener, params, sceneAdRequest, requestConfigTimeCost, targetSceneAdId, worker, jumpCurrentGroupMaxWaitTime);
            // createConfiguredLoader has already reported the cause, so the item is just skipped.
            if (loader == null) {
                LogUtils.loge(null, StringDecryptor.decrypt("") + adPlatform);
                LogUtils.loge(null, adPlatform + StringDecryptor.decrypt(""));
                continue;
            }
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            //记录广告id
            String platformAdId = configItem.getAdId();
            LogUtils.logi(StringDecryptor.decrypt(""), platformAdId);

            // The checks run in the order total, position, platform. The first that trips reports
            // its code (1, 2 or 3) and skips the item, so an item gets at most one limit code.
            ShowLimitChecker checker = new ShowLimitChecker();
            if (checker.isTotalLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            } else if (checker.isPositionLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            } else if (checker.isPlatformLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            }

            //设置广告限制行为
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Limit config is attached only after the item passed every show limit check.
            loader.setLimitConfig(positionConfigBean);

            // A loader that cannot calculate ECPM is not added to any group and is dropped here
            // without a report; bidding items never enter the priority chain.
            if (loader.isSupportCalculateECPM()) {
                LoaderGroupConfig build = new LoaderGroupConfig();
                build.setAdWorker(worker);
                // Bidding groups take priority 0, whereas priority groups take the item's own
                // priority.
                build.setPriority(0);
                build.setPosition(targetSceneAdId);
                build.setAdListener(adListener);
                build.setContext(context);
                build.setParams(params);
                build.setStgId(positionConfigBean.getStgId());
                build.setAdPositionType(adPositionType);
                build.setSessionId(sessionId);

                if (preLoad) {
                    //预加载阶段需要对loader进行预加载功能支持性检查
                    if (!loader.isSupportPreLoad()) {
                        StatisticsHelper.reportLoadFailed(loader.getStatisticsAdBean(), 508, StringDecryptor.decrypt(""));
                        LogUtils.loge(null, StringDecryptor.decrypt("") + configItem.getAdPlatform());
                        continue;
                    }
                    // The group is created lazily on the first kept loader. It therefore stays
                    // null when nothing survives, which later decides what is returned.
                    if (firstGroupLoader == null) {
                        firstGroupLoader = new PreloadBiddingLoaderGroup(build);
                        firstGroupLoader.setNextDelayTime(groupNextDelayTime);
                    }
                    firstGroupLoader.addLoader(loader);
                    // Copies the group's stratify-best-waiting value onto this loader's statistics
                    // bean after it joins the group.
                    loader.getStatisticsAdBean().setStratifyBestWaiting(firstGroupLoader.getStratifyBestWaiting());
                } else {
                    if (statusQuoGroupLoader == null) {
                        statusQuoGroupLoader = new NormalBiddingLoaderGroup(build);
                        statusQuoGroupLoader.setNextDelayTime(groupNextDelayTime);
                    }
                    statusQuoGroupLoader.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting((statusQuoGroupLoader.getStratifyBestWaiting()));
                }
            }
        }

        // Held as the base type so it can be passed to setBiddingGroup and returned on the preload
        // path.
        BiddingLoaderGroup firstLoader = firstGroupLoader;

        // 广告库默认就是按照优先级从大到小的顺序排列的
        // 优先级相同的配置放入同一分组，分组依次拼接

        // 第一个优先级分组
        PriorityLoaderGroup firstOtherGroup = null;
        // 当前正在插入的分组
        AdLoaderGroup curLoader = null;
        // 本次执行记录的前一个优先级
        int preIndex = -1;
        // 广告库表
        ArrayList<PositionConfigBean.PositionConfigItem> adLoaderConfigItems = positionConfigBean.getAdConfig();
        String idToUse = null;
        // Second pass, over the priority configs, which are expected to be ordered by priority,
        // highest first. Adjacent items with equal priority share a group, and a change opens a
        // new group linked after the current one. Example: priorities 3,3,2,1 give [3:a,b] then
        // [2:c] then [1:d]. Priorities 3,2,3 give three groups, because only adjacent equal values
        // merge.
        for (PositionConfigBean.PositionConfigItem configItem : adLoaderConfigItems) {

            //高价填充验证
            Double thirdEcpm = configItem.getThirdEcpm();
            // In high-ecpm fill mode, items whose thirdEcpm does not exceed the worker's lowest
            // ecpm are skipped without a report. Example: lowest 50 with thirdEcpm 40 or 50 skips,
            // and 60 keeps. A null on either side disables the check.
            if (worker.isFillHighEcpmMode() && worker.getLowestEcmp() != null && thirdEcpm != null && worker.getLowestEcmp() >= thirdEcpm) {
                continue;
            }

            // 实例化加载器
            AdLoader loader = createConfiguredLoader(sessionId, context, configItem, adListener, params, sceneAdRequest, requestConfigTimeCost, targetSceneAdId, worker, jumpCurrentGroupMaxWaitTime);
            if (loader == null) {
                LogUtils.loge(null, StringDecryptor.decrypt("") + configItem.getAdPlatform());
                continue;
                // 如果是预加载
            } else if (preLoad) {
                // 是否支持广告预加载的检查
                if (!loader.isSupportPreLoad()) {
                    StatisticsHelper.reportLoadFailed(loader.getStatisticsAdBean(), 508, StringDecryptor.decrypt(""));
                    LogUtils.loge(null, StringDecryptor.decrypt("") + configItem.getAdPlatform());
                    continue;
                }
            }
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            //记录广告id
            String platformAdId = configItem.getAdId();
            LogUtils.logi(StringDecryptor.decrypt(""), platformAdId);

            // Same total, position, platform order and codes 1 to 3 as in the bidding pass.
            ShowLimitChecker checker = new ShowLimitChecker();
            if (checker.isTotalLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            } else if (checker.isPositionLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            } else if (checker.isPlatformLimitReached(configItem)) {
                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                continue;
            }

            // 默认不记录展示次数
            loader.setNeedRecordShowCount(false);
            // Recording starts off; only the ecpm-capped branch below turns it on, so items
            // without a key, with no threshold or below it never record shows.
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            //是否需要限制数目
            String recordShowCountKey = configItem.getRecordShowCountKey();
            // Items without a record key skip the per-item show cap entirely.
            if (recordShowCountKey == null) {
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                //对于需要使用的key先记录下来
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + recordShowCountKey);
                //获取ecpm控制,作为判断门槛
                int ecpmLimit = positionConfigBean.getEcpmLimit();
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ecpmLimit);
                // ecpmLimit 为 Integer.MAX_VALUE 时不进行ecpm控制
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                } else {
                    LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + thirdEcpm);
                    // A null thirdEcpm cannot be compared against the threshold, so the item stays
                    // uncapped.
                    if (thirdEcpm != null) {
                        // Only items at or above the threshold are capped by their own
                        // maxShowCount. Example: ecpmLimit 100 and thirdEcpm 120 with maxShowCount
                        // 3: a recorded count of 3 skips the item with code 4, and a count of 2
                        // keeps it with recording on. A thirdEcpm of 90 is not capped.
                        if (thirdEcpm >= ecpmLimit) {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            //对需要控制的广告的配置进行展示限制
                            int secondShowLimit = configItem.getMaxShowCount();
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + secondShowLimit);
                            //读取展示次数
                            int realShowTime = ShowCountRecorder.getInstance().getShowCount(recordShowCountKey);
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + realShowTime);
                            //进行写入
                            loader.setNeedRecordShowCount(true);

                            //验证
                            if (realShowTime >= secondShowLimit) {

                                //进行统计码埋点
                                StatisticsHelper.reportShowLimited(loader.getStatisticsAdBean(), 4);

                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                continue;
                            }
                        } else {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                    } else {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                }
            }

            //设置广告限制行为
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Limit checks are done; what follows only tags and groups the loader.
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            // Items whose platform matches this constant share one prime id: the ad id of the
            // first such item reached in this pass. Later matches reuse it even when their own ad
            // id differs.
            if (StringDecryptor.decrypt("").equals(configItem.getAdPlatform())) {
                if (idToUse == null) {
                    //取出广告id
                    idToUse = configItem.getAdId();
                    LogUtils.logd(null, StringDecryptor.decrypt("") + targetSceneAdId + StringDecryptor.decrypt("") + randomCsjSeqId + StringDecryptor.decrypt("") + idToUse);
                }

                // The same prime id and sequence id are later copied onto matching bidding loaders
                // by assignCsjSeqIds.
                loader.targetCSJPrimeId = idToUse;
                loader.randomCsjSeqId = randomCsjSeqId;
            }

            // Limit config is set only on loaders that survived every cap above.
            loader.setLimitConfig(positionConfigBean);

            // 提取出这次的优先级
            int curIndex = configItem.getPriorityS();
            // preIndex starts at -1, so a first item with any other priority opens the first
            // group. After that, only a change from the previous kept item's priority opens a new
            // one.
            if (preIndex != curIndex) {
                // 优先级不同，进入新的分组
                LoaderGroupConfig build = new LoaderGroupConfig();
                build.setAdWorker(worker);
                build.setPriority(curIndex);
                build.setPosition(targetSceneAdId);
                build.setAdListener(adListener);
                build.setContext(context);
                build.setParams(params);
                build.setStgId(positionConfigBean.getStgId());
                build.setSessionId(sessionId);
                build.setAdPositionType(adPositionType);

                PriorityLoaderGroup curOtherGroup;
                // Preload priority groups point at the preload bidding group and normal ones at
                // the normal bidding group, each only when that group exists. Both also get the
                // combine strategy's next delay.
                if (preLoad) {
                    PreloadPriorityLoaderGroup preloadGroup = new PreloadPriorityLoaderGroup(build);
                    if (firstLoader != null) {
                        preloadGroup.setBiddingGroup(firstLoader);
                    }
                    preloadGroup.setNextDelayTime(groupNextDelayTime);
                    curOtherGroup = preloadGroup;
                } else {
                    curOtherGroup = new NormalPriorityLoaderGroup(build);
                    if (statusQuoGroupLoader != null) {
                        curOtherGroup.setBiddingGroup(statusQuoGroupLoader);
                    }
                    curOtherGroup.setNextDelayTime(groupNextDelayTime);
                }

                //第一次拼接
                if (firstOtherGroup == null) {
                    firstOtherGroup = curOtherGroup;
                    curLoader = firstOtherGroup;
                } else {
                    curLoader.setNextGroup(curOtherGroup);
                    curLoader = curOtherGroup;
                }
            }
            //向当前分组添加元素
            curLoader.addLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting((curLoader.getStratifyBestWaiting()));
            // 更新优先级
            preIndex = curIndex;
        }

        // Bidding loaders are stamped only now, because idToUse is known only after the priority
        // pass. It stays null if no priority item matched the platform constant.
        assignCsjSeqIds(statusQuoGroupLoader, firstGroupLoader, idToUse, randomCsjSeqId, targetSceneAdId);

        // 出价分组存在时，将优先级分组拼接到出价分组之后并返回出价分组
        if (preLoad) {
            if (firstLoader != null) {
                if (firstOtherGroup != null) {
                    firstLoader.appendGroup(firstOtherGroup);
                }
                return firstLoader;
            }
        } else if (statusQuoGroupLoader != null) {
            if (firstOtherGroup != null) {
                statusQuoGroupLoader.appendGroup(firstOtherGroup);
            }
            return statusQuoGroupLoader;
        }

        return firstOtherGroup;
    }

    /**
     * Walks the loader list of whichever bidding group exists through headLoader and
     * getNextLoader. Each loader whose source type matches the constant gets the prime id and
     * sequence id used in the priority pass. Only one bidding group is built per call, so the
     * normal-first order simply picks that one; with neither group nothing changes.
     */
    private static void assignCsjSeqIds(NormalBiddingLoaderGroup statusQuoGroupLoader, BiddingLoaderGroup firstGroupLoader, String idToUse, int randomCsjSeqId, String targetSceneAdId) {
        LogUtils.logd(null, StringDecryptor.decrypt("") + targetSceneAdId + StringDecryptor.decrypt("") + randomCsjSeqId + StringDecryptor.decrypt("") + idToUse);
        AdLoader nodeToHandle = null;
        if (statusQuoGroupLoader != null) {
            nodeToHandle = statusQuoGroupLoader.headLoader;
        } else if (firstGroupLoader != null) {
            nodeToHandle = firstGroupLoader.headLoader;
        }
        while (nodeToHandle != null) {
            // A loader without a source yields a null type, which the equals call below treats as
            // no match.
            String sourceType = nodeToHandle.getSource() != null ? nodeToHandle.getSource().getSourceType() : null;
            if (StringDecryptor.decrypt("").equals(sourceType)) {
                nodeToHandle.targetCSJPrimeId = idToUse;
                nodeToHandle.randomCsjSeqId = randomCsjSeqId;
            }
            nodeToHandle = nodeToHandle.getNextLoader();
        }
    }

    // 展示上限配置检验的工具类
    private static final class ShowLimitChecker {
        // 用于判断单个广告位的展示上限控制
        public boolean isPositionLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 获取这次广告平台
            String adPlatform = configItem.getAdPlatform();
            // The count and cap are looked up by the item's own position type, not by the position
            // config's type.
            int adPositionType = configItem.getAdPositionType();

            // Items on this platform are exempt from the position cap.
            if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                return false;
            }

            // 广告展示限制
            GlobalConfigBean.ShowLimitConfig showLimit = GlobalConfigManager.getInstance().getShowLimitConfig();
            //判断是否配置了展示限制
            if (showLimit != null) {

                //从展示上限中取出所有平台的限制
                GlobalConfigBean.ShowLimitConfig.PlatformShowLimit adShowLimit = showLimit.getPlatformShowLimit();
                if (adShowLimit != null) {

                    //是否开启了广告位展示上限
                    if (showLimit.isPositionShowLimitEnabled()) {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        //获取该广告位的实际展示次数
                        int singlePositionShowLimitReal = ShowCountRecorder.getInstance().getPositionShowCount(adPositionType);

                        Map<Integer, Integer> singlePositionShowLimit = showLimit.getPositionShowLimits();
                        //如果有配置这个广告位id
                        if (singlePositionShowLimit.containsKey(adPositionType)) {
                            final Integer positionLimitTime = singlePositionShowLimit.get(adPositionType);
                            if (positionLimitTime != null) {
                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPositionType + StringDecryptor.decrypt("") + positionLimitTime);
                                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPositionType + StringDecryptor.decrypt("") + singlePositionShowLimitReal);

                                //上限次数大于0才有效
                                if (positionLimitTime > 0) {

                                    //与实际展示次数进行比较
                                    if (singlePositionShowLimitReal >= positionLimitTime) {
                                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                        return true;
                                    } else {
                                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPositionType + StringDecryptor.decrypt(""));
                                    }
                                }
                            }
                        } else {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPositionType + StringDecryptor.decrypt(""));
                        }
                    } else {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                }
            }
            return false;
        }

        // 用于判断所有平台的展示上限控制
        public boolean isTotalLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 获取这次广告平台
            String adPlatform = configItem.getAdPlatform();
            // Items on this platform are exempt from the total cap.
            if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                return false;
            }
            // 广告展示限制
            GlobalConfigBean.ShowLimitConfig showLimit = GlobalConfigManager.getInstance().getShowLimitConfig();
            //判断是否配置了展示限制
            if (showLimit != null) {
                //从展示上限中取出所有平台的限制
                GlobalConfigBean.ShowLimitConfig.PlatformShowLimit adShowLimit = showLimit.getPlatformShowLimit();
                if (adShowLimit != null) {
                    //总体展示上限 上限设置大于0才有效
                    if (adShowLimit.totalLimit > 0) {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adShowLimit.totalLimit);
                        //获取广告全局配置展示总次数
                        int adAllPlatformTotalShowReal = ShowCountRecorder.getInstance().getTotalShowCount();
                        //该平台的实际展示次数
                        int adPlatformShowTime = ShowCountRecorder.getInstance().getPlatformShowCount(StringDecryptor.decrypt(""));
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adAllPlatformTotalShowReal);
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPlatformShowTime);
                        //剔除该平台对总展示的影响
                        final int diff = adAllPlatformTotalShowReal - adPlatformShowTime;
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + diff);
                        if (diff >= adShowLimit.totalLimit) {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            return true;
                        } else {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                    } else {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                }
            }
            return false;
        }

        // 用于判断单个平台的展示上限控制
        public boolean isPlatformLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 获取这次广告平台
            String adPlatform = configItem.getAdPlatform();
            // 广告展示限制
            GlobalConfigBean.ShowLimitConfig showLimit = GlobalConfigManager.getInstance().getShowLimitConfig();
            //判断是否配置了展示限制
            if (showLimit != null) {
                //从展示上限中取出所有平台的限制
                GlobalConfigBean.ShowLimitConfig.PlatformShowLimit adShowLimit = showLimit.getPlatformShowLimit();
                //单平台展示上限 上限设置
                if (adShowLimit != null) {
                    // limitTime stays -1 for any platform that matches none of the four constants,
                    // so such platforms are never capped here. A configured limit of zero or less
                    // likewise disables the cap.
                    int limitTime = -1;
                    if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                        limitTime = adShowLimit.firstPlatformLimit;
                    } else if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                        limitTime = adShowLimit.secondPlatformLimit;
                    } else if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                        limitTime = adShowLimit.fourthPlatformLimit;
                    } else if (adPlatform.equals(StringDecryptor.decrypt(""))) {
                        limitTime = adShowLimit.thirdPlatformLimit;
                    }
                    //上限次数大于0才有效
                    if (limitTime > 0) {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPlatform + StringDecryptor.decrypt("") + limitTime);
                        //获取该平台的实际展示次数
                        int adPlatformShowTime = ShowCountRecorder.getInstance().getPlatformShowCount(adPlatform);
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPlatformShowTime);
                        // Reached once the platform's recorded shows equal the limit. Example: a
                        // limit of 10 with 10 shows returns true, while 9 returns false.
                        if (adPlatformShowTime >= limitTime) {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPlatform + StringDecryptor.decrypt(""));
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            return true;
                        } else {
                            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adPlatform + StringDecryptor.decrypt(""));
                        }
                    } else {
                        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                }
            }
            return false;
        }
    }
}
