/*
 * Immutable EventBus payload: the text given to the constructor is what getMessage returns, and it
 * cannot be replaced afterwards.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * EventBus event naming the company (its CUID as text) the university tabs should show.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
