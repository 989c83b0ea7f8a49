/*
 * Empty event; SignDialog posts one inside a Message after a successful check-in.
 */
package com.dorrania.main.event;

public class EventSignSuccess {
    public EventSignSuccess() {
    }
}
