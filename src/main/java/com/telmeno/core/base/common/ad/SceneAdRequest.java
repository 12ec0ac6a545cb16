package com.telmeno.core.base.common.ad;

public class SceneAdRequest {
}
