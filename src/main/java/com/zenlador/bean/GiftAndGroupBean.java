package com.zenlador.bean;

/**
 * Element type of the live course screen's gift-and-group list; the screen keeps the list but
 * fills nothing into it.
 */
public class GiftAndGroupBean {
}
