/*
 * Wrapper that holds the address tree in its body field.
 */
package com.zenlador.main.activity.selectaddress.model;

import java.io.Serializable;

public class AddressModel implements Serializable{
    public AddressDtailsEntity body;
}
