/*
 * Empty event type; it carries no fields, so only its class matters.
 */
package com.dorrania.main.event;

/**
 * 切换宝贝事件
 */
public class EventChangeBaby {
    public EventChangeBaby() {
    }
}
