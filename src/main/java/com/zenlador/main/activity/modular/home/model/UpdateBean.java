/*
 * Carries three strings about an app upgrade: a description, whether to upgrade, and where to get
 * it. The values are set in the constructor or through setters.
 */
package com.zenlador.main.activity.modular.home.model;

public class UpdateBean {
	
	private String description;//描述

	/**
	 * The upgrade flag is a String, so callers compare its text and must allow for null.
	 */
	private String needUpgrade;//是否更新

	private String upgradeAddress;//更新地址

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(String needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public String getUpgradeAddress() {
		return upgradeAddress;
	}

	public void setUpgradeAddress(String upgradeAddress) {
		this.upgradeAddress = upgradeAddress;
	}

	/**
	 * Arguments come as description, address, flag, which differs from the field order, so callers
	 * must pass them in that order.
	 */
	public UpdateBean(String description, String upgradeAddress,
			String needUpgrade) {
		super();
		this.description = description;
		this.upgradeAddress = upgradeAddress;
		this.needUpgrade = needUpgrade;
	}
	
	
	
}
