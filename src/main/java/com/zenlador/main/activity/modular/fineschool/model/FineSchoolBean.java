/*
 * Declares an empty model class that holds no fields or behaviour.
 */
package com.zenlador.main.activity.modular.fineschool.model;

public class FineSchoolBean {
}
