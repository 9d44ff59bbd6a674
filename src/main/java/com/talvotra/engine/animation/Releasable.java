package com.talvotra.engine.animation;

/** 此接口仅标识动画包的可释放对象. */
public interface Releasable extends com.talvotra.platform.resource.Releasable {

}
