/*
 * Combines eight text fields with two nested objects, an HX_Product and an HX_Product_Chips,
 * behind plain getters and setters. Getters hand back the stored references themselves, so a
 * caller changing the returned HX_Product changes the one held here. It is Serializable, and
 * HX_Product is too, so a set HX_Product is written out along with it when serialized.
 */
package com.zenlador.bean;

import java.io.Serializable;

public class ZhongChouBean implements Serializable{
String TeacherName,AppDrumbeatingPath,AlreadyMoney,SinglePrice,SupporterCount,Progress,AlreadyCount,SurplusDay;
/**
 * Each object field shares its type's name; Java reads the name as the type in declarations and as
 * the field in assignments such as the setters' bodies.
 */
HX_Product_Chips HX_Product_Chips;
HX_Product HX_Product;


public String getTeacherName() {
	return TeacherName;
}

public void setTeacherName(String teacherName) {
	TeacherName = teacherName;
}

public String getAppDrumbeatingPath() {
	return AppDrumbeatingPath;
}

public void setAppDrumbeatingPath(String appDrumbeatingPath) {
	AppDrumbeatingPath = appDrumbeatingPath;
}

public HX_Product_Chips getHX_Product_Chips() {
	return HX_Product_Chips;
}

public void setHX_Product_Chips(HX_Product_Chips hX_Product_Chips) {
	HX_Product_Chips = hX_Product_Chips;
}

public HX_Product getHX_Product() {
	return HX_Product;
}

public void setHX_Product(HX_Product hX_Product) {
	HX_Product = hX_Product;
}

public String getAlreadyMoney() {
	return AlreadyMoney;
}

public void setAlreadyMoney(String alreadyMoney) {
	AlreadyMoney = alreadyMoney;
}

public String getSinglePrice() {
	return SinglePrice;
}

public void setSinglePrice(String singlePrice) {
	SinglePrice = singlePrice;
}

public String getSupporterCount() {
	return SupporterCount;
}

public void setSupporterCount(String supporterCount) {
	SupporterCount = supporterCount;
}

public String getProgress() {
	return Progress;
}

public void setProgress(String progress) {
	Progress = progress;
}

public String getAlreadyCount() {
	return AlreadyCount;
}

public void setAlreadyCount(String alreadyCount) {
	AlreadyCount = alreadyCount;
}

public String getSurplusDay() {
	return SurplusDay;
}

public void setSurplusDay(String surplusDay) {
	SurplusDay = surplusDay;
}


}
