/*
 * Collects one analytics event: type sets the id, addKey puts string values into a map, and create
 * sends it once through TCAgent with the app context.
 */
package com.sj.aksj.manager;

import com.sj.aksj.base.Super;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * TalkingData event builder: TDEvent.get().type(TDEventType.x).addKey(k, v).create().
 */
public class TDEvent {
    private String eventId = "";
    private final Map<String, Object> map = new HashMap<>();

    private TDEvent() {
    }

    /**
     * A fresh builder per event.
     */
    public static TDEvent get() {
        return new TDEvent();
    }

    public TDEvent type(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public TDEvent addKey(String key, String value) {
        map.put(key, value);
        return this;
    }

    public void create() {
        // The event id is passed both as the event id and as its label, together with every key
        // added so far.
        TCAgent.onEvent(Super.getContext(), eventId, eventId, map);
    }
}
