package com.obletec.bplusc.umeng.message;

/**
 * 消息中心中放入消息容器的视图
 */
public interface MessageItemBase {
}
