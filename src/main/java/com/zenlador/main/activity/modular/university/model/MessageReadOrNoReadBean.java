package com.zenlador.main.activity.modular.university.model;

import java.io.Serializable;

/**
 * Common base of the chat payload beans that travel between screens.
 */
public class MessageReadOrNoReadBean implements Serializable {
}
