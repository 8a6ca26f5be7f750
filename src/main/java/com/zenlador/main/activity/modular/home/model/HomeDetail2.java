/*
 * Empty class with no fields or methods beyond the implicit constructor.
 */
package com.zenlador.main.activity.modular.home.model;

public class HomeDetail2 {
}
