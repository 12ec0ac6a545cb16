/*
 * Gathers the string keys and event names used by the statistics code into nested interfaces, plus
 * one group of integer codes for ad statistic types. Each string field is implicitly public static
 * final, and its value comes from a StringDecryptor.decrypt call made when its enclosing interface
 * is initialized. Because of that call, none of the string fields is a compile-time constant:
 * callers read them at run time, and they cannot be used as switch case labels, unlike the int
 * codes in AdStatisticType, which the compiler inlines into callers. Each nested interface is
 * implicitly static and is initialized separately, on the first read of one of its own fields.
 * Several names repeat across groups, so references should be qualified with the nested interface.
 */
package com.telmeno.core.statistics;

import unnamed.StringDecryptor;

/**
 * 统计常量
 */
public interface IStatisticsConstant {
    /**
     * Reading this field initializes only the outer interface, which runs this single decrypt call
     * and none from the nested groups. If the call throws, the read fails with
     * ExceptionInInitializerError, and every later read of a field of this interface fails with
     * NoClassDefFoundError.
     */
    String LOG_TAG = StringDecryptor.decrypt("");

    /**
     * MMKV存储key
     */
    interface MMKV_KEY {
        /**
         * The three fields of this group are decrypted in declaration order the first time any one
         * of them is read. An exception from one call leaves the whole group unusable, not just
         * that field.
         */
        String STAT_PACKAGE_UPLOAD_TIME = StringDecryptor.decrypt("");
        /**
         * Whether this key is distinct from STAT_PACKAGE_UPLOAD_TIME depends only on what the two
         * decrypt calls return, not on the field names. Code that stores both should not assume
         * more.
         */
        String STAT_PACKAGE_GET_TIME = StringDecryptor.decrypt("");
        //统计事件
        String STAT_PACKAGE_DATA = StringDecryptor.decrypt("");
    }
    /**
     * 缓存key
     */
    interface CACHE_KEY {
        //事件名称 原始值
        String EVENT_NAME = StringDecryptor.decrypt("");
        //广告会话ID
        String SESSION_ID = StringDecryptor.decrypt("");
        // groupSessionId
        String GROUP_SESSION_ID = StringDecryptor.decrypt("");
        // eventSessionId
        String EVENT_SESSION_ID = StringDecryptor.decrypt("");
        //事件初始时间
        String EVENT_INIT_TIME = StringDecryptor.decrypt("");
        //原始参数
        String PARAMS = StringDecryptor.decrypt("");
        //时间初始偏移量
        String OFFSET = StringDecryptor.decrypt("");
        //sensor数据
        String SENSOR_LIST = StringDecryptor.decrypt("");
    }
    /**
     * 广告事件参数名
     */
    interface PROPERTIES_AD {
        //广告内容
        String CONTENT_ID = StringDecryptor.decrypt("");
        //广告内容位ID
        String ADPOS_ID = StringDecryptor.decrypt("");
        //虚拟广告内容位
        String V_ADPOS_ID = StringDecryptor.decrypt("");
        //虚拟广告内容位
        String V_ADPOS_NAME = StringDecryptor.decrypt("");
        //内容位数据库id
        String ADPOS_DB_ID = StringDecryptor.decrypt("");
        //广告内容位名称
        String ADPOS_NAME = StringDecryptor.decrypt("");
        //广告来源
        String SOURCE_ID = StringDecryptor.decrypt("");
        //广告单元id
        String PLACEMENT_ID = StringDecryptor.decrypt("");
        //mediationId (穿山甲中间商id)
        String MEDIATION = StringDecryptor.decrypt("");
        //mediationId (穿山甲中间商id)
        String MEDIATION_ID = StringDecryptor.decrypt("");
        //单请求数量
        String UNIT_REQUEST_NUM = StringDecryptor.decrypt("");
        /**
         * Like every field of PROPERTIES_AD, this value is set once when PROPERTIES_AD is
         * initialized and cannot be reassigned, since interface fields are implicitly final.
         */
        String UNIT_REQUEST_TYPE = StringDecryptor.decrypt("");
        //最佳唯一等待
        String BEST_WAITING = StringDecryptor.decrypt("");
        //广告策略组id
        String STG_ID = StringDecryptor.decrypt("");
        //广告策略组名称
        String STG_NAME = StringDecryptor.decrypt("");
        //人群id
        String CROWD_PACK_ID = StringDecryptor.decrypt("");
        //内容位类型
        String AD_MODULE = StringDecryptor.decrypt("");
        //内容位类型名称
        String AD_MODULE_NAME = StringDecryptor.decrypt("");
        //策略组类型
        String STG_TYPE = StringDecryptor.decrypt("");
        //起量类型
        String IMPRESSION_TYPE = StringDecryptor.decrypt("");
        //起量排名
        String IMPRESSION_ORDER = StringDecryptor.decrypt("");
        //广告来源渠道
        String ADVERTISER = StringDecryptor.decrypt("");
        //广告eCPM
        String AD_ECPM_NUMBER = StringDecryptor.decrypt("");
        //广告eCPM
        String AD_ECPM_NUMBER_REVEAL = StringDecryptor.decrypt("");
        //广告内容位广告类型
        String AD_TYPE = StringDecryptor.decrypt("");
        //广告内容位广告类型名称
        String AD_TYPE_NAME = StringDecryptor.decrypt("");
        //获取内容位主题/样式/风格
        String AD_STYLE = StringDecryptor.decrypt("");
        //广告填充策略/模式
        String AD_MODE = StringDecryptor.decrypt("");
        //有序请求顺序
        String PRIORITY = StringDecryptor.decrypt("");
        //无序请求顺序
        String WEIGHT = StringDecryptor.decrypt("");
        //填充数量
        String FILL_COUNT = StringDecryptor.decrypt("");
        //权益获取
        String TAKE = StringDecryptor.decrypt("");
        //权益获取 价格消耗部分
        String PRICE_TAKE = StringDecryptor.decrypt("");
        //权益获取 物料部分
        String MATERIAL_TAKE = StringDecryptor.decrypt("");
        //权益获取 用户侧获取
        String IMPRESS_GET_TAKE = StringDecryptor.decrypt("");
        //是否填充
        String IS_FILL = StringDecryptor.decrypt("");
        //是否安装
        String IS_INSTALL = StringDecryptor.decrypt("");
        //执行过程是否成功/填充成功
        String IS_SUCCESS = StringDecryptor.decrypt("");
        //统计请求开始时间
        String START_REQUEST_TIME = StringDecryptor.decrypt("");
        //统计请求结束时间
        String FINISH_REQUEST_TIME = StringDecryptor.decrypt("");
        //config下发结果状态码
        String CONFIG_RESULT_CODE = StringDecryptor.decrypt("");
        //config下发状态描述
        String CONFIG_RESULT_MESSAGE = StringDecryptor.decrypt("");
        //最终结果码
        String RESULT_CODE = StringDecryptor.decrypt("");
        //最终结果 描述获取失败的原因/错误信息或者获取成功
        String RESULT_INFO = StringDecryptor.decrypt("");
        //广告标题
        String HEADLINE = StringDecryptor.decrypt("");
        //广告描述
        String SUMMARY = StringDecryptor.decrypt("");
        //广告icon
        String ICON_URL = StringDecryptor.decrypt("");
        //广告大图
        String BANNER_URL = StringDecryptor.decrypt("");
        //广告聚合上商家id
        String ADER_ID = StringDecryptor.decrypt("");
        //广告聚合上广告主
        String APP_DEVELOPER_NAME = StringDecryptor.decrypt("");
        //广告app名称
        String APP_NAME = StringDecryptor.decrypt("");
        //app包名
        String APP_PACKAGE_NAME = StringDecryptor.decrypt("");
        //反射异常类名
        String REFIECTION_ABNORMAL_CLASS_NAME = StringDecryptor.decrypt("");
        // 会话ID
        String SESSION_ID = StringDecryptor.decrypt("");
        //大盘统计
        String PROMOTION_PRD_ECPM = StringDecryptor.decrypt("");
        //请求会话ID
        String REQ_SESSION_ID = StringDecryptor.decrypt("");
        //一次内容位请求的会话标识
        String SOURCE_SESSION_ID = StringDecryptor.decrypt("");
        //底层分化类型
        String AD_POS_TYPE = StringDecryptor.decrypt("");
        // 厂商广告事件真实插入时间
        String AD_EVENT_INSERTION_TIME = StringDecryptor.decrypt("");
        // 缓存策略组id
        String CACHE_PLACEMENT_ID = StringDecryptor.decrypt("");
        // 缓存广告来源类型
        String CACHE_SOURCE_ID = StringDecryptor.decrypt("");
        // 缓存策略组ecpm
        String CACHE_PLACEMENT_ECPM = StringDecryptor.decrypt("");
        // 缓存策略组优先级
        String CACHE_PLACEMENT_PRIORITY = StringDecryptor.decrypt("");
        //当前广告策略组id
        String CURRENT_PLACEMENT_ID = StringDecryptor.decrypt("");
        //当前广告来源类型
        String CURRENT_SOURCE_ID = StringDecryptor.decrypt("");
        //当前广告策略组ecpm
        String CURRENT_PLACEMENT_ECPM = StringDecryptor.decrypt("");
        //当前广告策略组优先级
        String CURRENT_PLACEMENT_PRIORITY = StringDecryptor.decrypt("");
        //缓存填充命中数量
        String CACHE_TAKE = StringDecryptor.decrypt("");
        //缓存事件错误类型
        String ERROR_TYPE = StringDecryptor.decrypt("");
        //广告sdk 版本名称
        String AD_SDK_VERSION_NAME = StringDecryptor.decrypt("");
        //广告sdk 版本code
        String AD_SDK_VERSION_CODE = StringDecryptor.decrypt("");
        //泛关键词内容位
        String ADPOOL_ADPOS_ID = StringDecryptor.decrypt("");
        //内容位模块
        String AD_POS_TYPE_NAME = StringDecryptor.decrypt("");
        //今日券商曝光次数
        String TODAY_IMP_TIMES = StringDecryptor.decrypt("");
        //累计券商曝光次数
        String TOTAL_IMP_TIMES = StringDecryptor.decrypt("");
        //SDK 配置的当日限制曝光次数
        String SHOW_LIMIT = StringDecryptor.decrypt("");
        //SDK 配置的当日限制ECPM
        String ECPM_LIMIT = StringDecryptor.decrypt("");
        //SDK 被限制类型
        String LIMIT_TYPE = StringDecryptor.decrypt("");
        //缓存限制类型
        String CACHE_LIMIT_TYPE = StringDecryptor.decrypt("");
        //项目id
        String PROJECT_ID = StringDecryptor.decrypt("");
        //是否为分包请求
        String IS_SUB_PACKAGE = StringDecryptor.decrypt("");
        //当前链接的IP
        String IP = StringDecryptor.decrypt("");
        //aliyun 用户位置信息
        String ALIYUN_LOCATION = StringDecryptor.decrypt("");
        //加载模式参数
        String MUSTANG_LOAD_MODE = StringDecryptor.decrypt("");
        //广告场景
        String AD_SCENE = StringDecryptor.decrypt("");
        // 是否为缓存填充
        String IS_CACHE = StringDecryptor.decrypt("");
        // 穿山甲requestId
        String CSJ_REQUEST_ID = StringDecryptor.decrypt("");
        // placement requestId
        String PLACEMENT_REQUEST_ID = StringDecryptor.decrypt("");
        // 填充类型
        String FILL_TYPE = StringDecryptor.decrypt("");
        // 填充流程的最终内容位信息
        String FILL_ADPOS = StringDecryptor.decrypt("");
        // 优量汇、csj共享是否是起量广告
        String IS_SHARE = StringDecryptor.decrypt("");
        // 优量汇、csj共享是否是起量广告ecpm
        String SHARE_ECPM = StringDecryptor.decrypt("");
        // 是否为通知广告
        String IS_NOTICE = StringDecryptor.decrypt("");
        // 缓存广告池事件
        String CACHE_EVENT_TYPE = StringDecryptor.decrypt("");
        // 缓存广告池事件详情
        String CACHE_EVENT_INFO = StringDecryptor.decrypt("");
        // 广告池key
        String CACHE_EVENT_CACHE_KEY = StringDecryptor.decrypt("");
        // 广告hashCode
        String AD_WORKER_HASH_CODE = StringDecryptor.decrypt("");
        // 广告池状态
        String CACHE_POOL_STATUS = StringDecryptor.decrypt("");
        // 配置限制的策略组id
        String LIMIT_STG = StringDecryptor.decrypt("");
        // 配置限制的广告来源id
        String LIMIT_SOURCE_ID = StringDecryptor.decrypt("");
        // 配置限制的广告单元id
        String LIMIT_PLACEMENT = StringDecryptor.decrypt("");
        // 是否使用本地策略组
        String IS_LOCAL_STG = StringDecryptor.decrypt("");
        // MMKV中取到聚合广告配置得ID
        String FROM_ID = StringDecryptor.decrypt("");
        //m单元层session id
        String M_SESSION_ID = StringDecryptor.decrypt("");
        // 预获取类型
        String PRELOAD_TYPE = StringDecryptor.decrypt("");
        // 预拿数量
        String PRE_TAKE = StringDecryptor.decrypt("");
        // 动态单元请求数量
        String UNIT_TAKE = StringDecryptor.decrypt("");
        //策略组拉取流信息实体
        String STG_FEED = StringDecryptor.decrypt("");
        /**
         * The first read of any PROPERTIES_AD field runs the decrypt call for every field in this
         * long group, in declaration order, so a failure in any one of them makes all of
         * PROPERTIES_AD unusable.
         */
        String GET_FEED = StringDecryptor.decrypt("");
        //预获取填充的实体广告
        String FILL_FEED = StringDecryptor.decrypt("");

    }

    /**
     * 神策事件通用参数名
     */
    interface PlatformType {
        /**
         * This interface holds only string property names, not a type code. Its AD_TYPE also
         * exists in PROPERTIES_AD and InstallReminderProperties. If a file uses on-demand static
         * imports of more than one of these groups, the simple name AD_TYPE becomes a compile
         * error there.
         */
        String SA_PAGE = StringDecryptor.decrypt("");
        /**
         * Read at run time like the other fields of PlatformType, so comparing it with a string
         * literal should use equals. The language does not guarantee that a value returned by a
         * method call is the same instance as an equal literal.
         */
        String EVENT_DURATION = StringDecryptor.decrypt("");
        //神策模块
        String CK_MODULE = StringDecryptor.decrypt("");
        /**
         * Separate from PROPERTIES_AD.CONTENT_ID, whose name differs by an underscore. Each field
         * holds the result of its own decrypt call.
         */
        String CONTENTID = StringDecryptor.decrypt("");
        //广告内容位广告类型
        String AD_TYPE = StringDecryptor.decrypt("");
        //广告单元id
        String AD_PLACEMENT = StringDecryptor.decrypt("");
        /**
         * Not the same field as PROPERTIES_AD.SOURCE_ID or InstallReminderProperties.AD_RESOURCE.
         * Code that copies a source value between event groups has to pick the key of the group it
         * writes to.
         */
        String AD_SOURCE = StringDecryptor.decrypt("");
        /**
         * GAME_SOURCE through PLAY_GAME_FROM form a run of game-related names inside PlatformType.
         * They are initialized together with the ad-related names above them, because
         * initialization happens per interface, not per field.
         */
        String GAME_SOURCE = StringDecryptor.decrypt("");
        String GAME_LIST = StringDecryptor.decrypt("");
        String GAME_LIST_PLAY = StringDecryptor.decrypt("");
        /**
         * A property name only; nothing here fixes the unit or type of the value stored under it.
         */
        String GAME_DURATION = StringDecryptor.decrypt("");
        String PLAY_GAME = StringDecryptor.decrypt("");
        /**
         * Shares its simple name with EventName.GAME_EVENT. The two are distinct fields, each
         * holding its own decrypt result, so they must be qualified wherever both groups are in
         * scope.
         */
        String GAME_EVENT = StringDecryptor.decrypt("");//custom 用户主动 passive 被动关闭
        String GAME_ID = StringDecryptor.decrypt("");
        /**
         * The trailing note lists expected values, but this interface does not enforce them; the
         * field holds only the property name.
         */
        String PLAY_GAME_FROM = StringDecryptor.decrypt("");//play_list 游戏列表 discover_page 发现页 insert_suspend_window 悬浮窗
        /**
         * Last field of PlatformType, so its decrypt call is the final step of that interface's
         * initialization.
         */
        String WINDOW_NAME = StringDecryptor.decrypt("");
    }

    /**
     * 广告事件名称
     */
    interface EventName_AD {
        /**
         * EventName_AD and EventName both declare AD_CLICK and AD_CONFIG_REQUEST. A class
         * implementing both interfaces cannot refer to either simple name without a compile error,
         * so name the group explicitly.
         */
        String MUSTANG_AD_START = StringDecryptor.decrypt("");
        /**
         * Distinct from EventName.AD_CONFIG_REQUEST and from EventName.REQUEST_AD_CONFIG. Which
         * one an event is logged under depends on the group the caller reads.
         */
        String AD_CONFIG_REQUEST = StringDecryptor.decrypt("");

        /**
         * 聚合广告相关
         */
        //穿山甲请求埋点，可以获取请求开始时间与结束时间
        String AD_UNIT_REQUEST = StringDecryptor.decrypt("");
        //虚拟广告请求埋点，与穿山甲请求类似。可以获取到请求开始时间与结束时间
        String AD_SOURCE_REQUEST = StringDecryptor.decrypt("");
        //广告展示成功埋点，可以获取广告展示开始时间与展示成功结束时间
        String AD_IMPRESSION = StringDecryptor.decrypt("");
        //广告展示失败埋点
        String AD_IMPRESSION_ERROR = StringDecryptor.decrypt("");
        //广告点击埋点
        String AD_CLICK = StringDecryptor.decrypt("");
        //安装成功激活
        String INSTALL_SUCCESS = StringDecryptor.decrypt("");
        //激励视频权益获取成功埋点
        String AD_REWARDED = StringDecryptor.decrypt("");
        //激励视频点击跳过，获取权益
        String AD_CLICK_REWARDED = StringDecryptor.decrypt("");
        //激励视频点击跳过，未获取权益（视频未播放完成）
        String AD_REWARDED_CLOSE = StringDecryptor.decrypt("");
        //广告关闭
        String AD_CLOSE = StringDecryptor.decrypt("");
        //下载开始
        String MUSTANG_DOWNLOAD_START = StringDecryptor.decrypt("");
        //广告下载完成埋点
        String MUSTANG_DOWNLOAD_FINISH = StringDecryptor.decrypt("");
        //广告安装开始埋点
        String MUSTANG_INSTALL_START = StringDecryptor.decrypt("");
        //广告安装完成埋点
        String MUSTANG_INSTALL_FINISH = StringDecryptor.decrypt("");
        //当日券商曝光次数或者ECPM 上限达到后拦截广告, 触发次事件
        String MUSTANG_AD_LIMIT = StringDecryptor.decrypt("");
        /**
         * Declared next to MUSTANG_AD_LIMIT but is a separate event name. Its own decrypt call
         * decides whether the two can be told apart downstream.
         */
        String MUSTANG_AD_CACHE_LIMIT = StringDecryptor.decrypt("");
        /**
         * M_PREPARE, M_SHOW and M_GET are used as they stand. M_SHOW_START, declared later in this
         * group, is a separate field with its own value.
         */
        String M_PREPARE = StringDecryptor.decrypt("");
        String M_SHOW = StringDecryptor.decrypt("");
        /**
         * Like the other event names in this group, it cannot be a switch case label, because its
         * value is computed when EventName_AD is initialized; dispatch on these names needs
         * if-else with equals, or a map.
         */
        String M_GET = StringDecryptor.decrypt("");
        // 提示广告率
        String MUSTANG_AD_NOTICE = StringDecryptor.decrypt("");
        // 广告缓存池事件
        String MUSTANG_AD_CACHE_EVENT = StringDecryptor.decrypt("");
        //m单元show开始
        String M_SHOW_START = StringDecryptor.decrypt("");
    }

    /**
     * 神策事件名称
     */
    interface EventName {
        //启动
        String SA_LAUNCH = StringDecryptor.decrypt("");
        /**
         * SA_SHOW and SA_HIDE are separate names. Nothing here ties a show event to a matching
         * hide event; any pairing is up to the callers.
         */
        String SA_SHOW = StringDecryptor.decrypt("");
        /**
         * Initialized with the rest of EventName the first time any EventName field is read.
         */
        String SA_HIDE = StringDecryptor.decrypt("");
        //点击
        String SA_CLICK = StringDecryptor.decrypt("");

        /**
         * Distinct from EventName_AD.AD_IMPRESSION, which sits in a different group with its own
         * value.
         */
        String AD_SHOW = StringDecryptor.decrypt("");     //广告展示
        /**
         * Shares its name with EventName_AD.AD_CLICK. The two are separate fields and must be
         * qualified wherever both groups are visible.
         */
        String AD_CLICK = StringDecryptor.decrypt("");     //埋点点击
        /**
         * Separate from EventName_AD.AD_UNIT_REQUEST and EventName_AD.AD_SOURCE_REQUEST; each
         * field holds its own decrypt result.
         */
        String AD_REQUEST = StringDecryptor.decrypt("");    //广告请求
        String REQUEST_AD_CONFIG = StringDecryptor.decrypt("");//广告配置信息请求
        /**
         * The trailing note covers both a missing ad and a failed request, so the name alone does
         * not say which case happened; any detail has to travel in the event's properties.
         */
        String AD_LOAD_ERROR = StringDecryptor.decrypt(""); //没有返回广告或者广告请求失败
        /**
         * Shares its simple name with PlatformType.GAME_EVENT. One is used as an event name and
         * the other as a property name, so the qualifier is what tells them apart.
         */
        String GAME_EVENT = StringDecryptor.decrypt("");//小游戏事件
        String GAME_EVENT_PLAY_EVENT = StringDecryptor.decrypt("");
        /**
         * Used as it stands. Like every field here, it is fixed once EventName has been
         * initialized.
         */
        String POP_SHOW = StringDecryptor.decrypt("");
        String AD_INSTALL_REMINDER = StringDecryptor.decrypt("");     //广告安装提醒相关统计
        /**
         * Read at run time, so code comparing it with an incoming event name should use equals
         * rather than identity.
         */
        String WIDGET_EVENT = StringDecryptor.decrypt("");
        //应用全局激活
        String ACTIVITY_SHOW = StringDecryptor.decrypt("");

        // 应用启动事件（开屏）
        String APP_START = StringDecryptor.decrypt("");
        // ShowPopUp开始下载
        String DOWNLOAD_START = StringDecryptor.decrypt("");
        // ShowPopUp下载完成
        String DOWNLOAD_FINISH = StringDecryptor.decrypt("");
        // ShowPopUp提醒安装
        String INSTALL_FINISH = StringDecryptor.decrypt("");

        /**
         * SDK 中统计sdk激活事件
        */
        String SDK_HEARTBEAT = StringDecryptor.decrypt("");
        /**
         * 广告配置请求
         */
        String AD_CONFIG_REQUEST = StringDecryptor.decrypt("");

        //全局心跳统计
        String ACTIVITY_HEART_BEAT = StringDecryptor.decrypt("");

    }
    /**
     * 广告数据统计
     */
    interface AdStatisticType {
        //广告展示数据统计
        int SHOW = 0;
        //广告点击统计
        int CLICK = 1;
        //广告安装统计
        int INSTALL = 2;
        //视频播放完成统计
        int VIDEO = 3;
        //下载统计
        int DOWNLOAD = 4;
        //预下载
        int PRE_DOWNLOAD = 5;
    }
    /**
     * 安装提醒事件属性
     */
    interface InstallReminderProperties {
        //安装提醒状态
        String INSTALL_STATE = StringDecryptor.decrypt("");
        /**
         * Shares its name with PlatformType.AD_TYPE and PROPERTIES_AD.AD_TYPE. All three are
         * distinct fields, so code building install-reminder properties has to qualify it with
         * InstallReminderProperties.
         */
        String AD_TYPE = StringDecryptor.decrypt("");
        /**
         * Shares its name with PlatformType.AD_PLACEMENT. Both groups in scope through on-demand
         * static imports make the simple name ambiguous.
         */
        String AD_PLACEMENT = StringDecryptor.decrypt("");
        //广告资源id
        String AD_RESOURCE_ID = StringDecryptor.decrypt("");
        /**
         * Distinct from AD_RESOURCE_ID just above; each key holds the result of its own decrypt
         * call, read once when InstallReminderProperties is initialized.
         */
        String AD_RESOURCE = StringDecryptor.decrypt("");
    }
    /**
     * 安装提醒状态
     */
    interface InstallReminderState{
        //快应用提醒安装
        String REMIND_INSTALL = StringDecryptor.decrypt("");
        //第三方应用安装成功
        String THIRD_INSTALL = StringDecryptor.decrypt("");
        //快应用安装成功
        String INSTALLED_BY_REMINDER = StringDecryptor.decrypt("");
        //穿山甲安装完成（聚合触发）
        String INSTALLED_BY_CSJ = StringDecryptor.decrypt("");
    }
}
