/*
 * Declares a fixed set of product-category string constants used as category identifiers elsewhere
 * in the SDK. Each constant's value comes from a StringDecryptor.decrypt call, so none of them is
 * a compile-time constant. The values are computed once, when the interface is first initialized,
 * and are then shared by every reader. The interface has no methods; it only groups the values
 * under one name.
 */
package com.obraren.sceneadsdk.privacyAgreement.bean;

import unnamed.StringDecryptor;

/**
 * 产品分类
 */
public interface PrivacyCategory {

    /**
     * Interface fields are implicitly public static final, but a value returned by a method call
     * is not a compile-time constant. So none of these can be used as a switch case label, and
     * each read goes through the field rather than being inlined at the call site.
     */
    String STEP = StringDecryptor.decrypt("");

    /**
     * The same pattern repeats for every category below: one decrypt call per field, run in
     * declaration order during interface initialization.
     */
    String IDIOM = StringDecryptor.decrypt("");

    String ANSWER = StringDecryptor.decrypt("");

    String SPELLING = StringDecryptor.decrypt("");

    String CHARACTER = StringDecryptor.decrypt("");

    String WORD = StringDecryptor.decrypt("");

    String EC = StringDecryptor.decrypt("");

    String SYNTHETIC = StringDecryptor.decrypt("");

    String LINK = StringDecryptor.decrypt("");

    String MONOPOLY = StringDecryptor.decrypt("");

    String CLEAN_GAME = StringDecryptor.decrypt("");

    String BUSINESS = StringDecryptor.decrypt("");

    String TOWER_DEFENSE = StringDecryptor.decrypt("");

    String SONG = StringDecryptor.decrypt("");

    String XIUXIAN = StringDecryptor.decrypt("");

    String XILIANG_GAME = StringDecryptor.decrypt("");

    String LUCKY_MONEY = StringDecryptor.decrypt("");

    String ROLE_PLAY = StringDecryptor.decrypt("");

    String GAME_BOX = StringDecryptor.decrypt("");

    String CLEAN = StringDecryptor.decrypt("");

    String CLEAN_OVERSEAS = StringDecryptor.decrypt("");

    String CALLSHOW = StringDecryptor.decrypt("");

    String LAIDIANSHAN = StringDecryptor.decrypt("");

    String WIFI = StringDecryptor.decrypt("");

    String CHARGE = StringDecryptor.decrypt("");

    String BATTERY = StringDecryptor.decrypt("");

    String BROWSER = StringDecryptor.decrypt("");

    String INPUT = StringDecryptor.decrypt("");

    String WEATHER = StringDecryptor.decrypt("");

    String CALENDAR = StringDecryptor.decrypt("");

    String TRAFFIC = StringDecryptor.decrypt("");

    String BILL = StringDecryptor.decrypt("");

    String RING = StringDecryptor.decrypt("");

    String WALLPAPER = StringDecryptor.decrypt("");

    String ORCHARD = StringDecryptor.decrypt("");

    String INTEGRAL_WALL = StringDecryptor.decrypt("");

    String KOI = StringDecryptor.decrypt("");

    String CAMERA = StringDecryptor.decrypt("");

    String VIDEO_EDITOR = StringDecryptor.decrypt("");

    String CAR = StringDecryptor.decrypt("");

    String SHORT_VIDEO = StringDecryptor.decrypt("");

    String MAP = StringDecryptor.decrypt("");

    String SLOT_OVERSEAS = StringDecryptor.decrypt("");

    String OTHER = StringDecryptor.decrypt("");

    String GAME_2048 = StringDecryptor.decrypt("");

    String SIMULATION = StringDecryptor.decrypt("");

    String PLINKO = StringDecryptor.decrypt("");

    String TEST = StringDecryptor.decrypt("");

    String PLACE = StringDecryptor.decrypt("");

    String CULTIVATE = StringDecryptor.decrypt("");

    String FIND = StringDecryptor.decrypt("");

    String SLOT = StringDecryptor.decrypt("");

    String BIG_WORD = StringDecryptor.decrypt("");

    String MAGNIFIER = StringDecryptor.decrypt("");

    String LIGHT_HEALTH = StringDecryptor.decrypt("");

    String ROGUELIKE = StringDecryptor.decrypt("");

    /**
     * If any decrypt call throws during initialization, the whole interface fails to initialize,
     * and every later access to any of these fields fails too.
     */
    String EMULATOR = StringDecryptor.decrypt("");
}
