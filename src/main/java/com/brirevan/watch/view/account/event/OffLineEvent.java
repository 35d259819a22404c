/*
 * Builds an EventBusData with its type set to 5; each call returns a new instance, and the class
 * keeps no state.
 */
package com.brirevan.watch.view.account.event;

import com.brirevan.watch.third.eventbus.EventBusData;

public class OffLineEvent {
    
    public EventBusData createOffLineEvent(){
        EventBusData offLineEvent = new EventBusData();
        offLineEvent.setType(5);
        return offLineEvent;
    }
}
