/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.dorrania.main.event;

/**
 * 选择领取礼物
 */
public class EventChooseGift {
    public EventChooseGift() {
    }
}
