/*
 * Empty marker interface; it declares no members, so only implementing it matters.
 */
package com.zenlador.main.activity.autolayout.config;

public interface UseLandscape
{
}
