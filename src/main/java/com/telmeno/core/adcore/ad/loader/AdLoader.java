/*
 * Abstract view of a loader, exposing its ids, ad type, eCPM and channel ad name for handlers to
 * read.
 */
package com.telmeno.core.adcore.ad.loader;

/**
 * One ad loader; the program that loads ads creates it and hands it to the ad-load handlers.
 */
public abstract class AdLoader {
    public abstract String getLoaderId();

    public abstract String getUniqueId();

    public abstract int getAdType();

    public abstract double getEcpm();

    public abstract String getChannelAdName();
}
