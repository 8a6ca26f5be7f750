/*
 * Models one product record as nineteen String fields, each exposed through a getter and setter
 * that keep no other state and do no checking or conversion. Prices, discounts, times and the
 * Is-prefixed fields are held exactly as the text supplied, and a field never set reads back as
 * null. The class is Serializable, so an instance can travel whole, and ZhongChouBean holds one as
 * a nested field.
 */
package com.zenlador.bean;

import java.io.Serializable;

public class HX_Product implements Serializable{
	/**
	 * All fields are package-private, so classes in com.zenlador.bean can read or set them
	 * directly without going through the accessors.
	 */
	String ID,ProductTitle, ProductText,ProductPrice,
	 ProductType,ProductImage,ProductStartTime,
	 ProductOverTime,CreatedOn,CreatedBy,IsDelete,
	 Price,Discount,IsSale,ProductCategory,
	 TeachingAddress,AppDrumbeatingPath,TeacherID,ProductKind;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getProductTitle() {
		return ProductTitle;
	}

	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}

	public String getProductText() {
		return ProductText;
	}

	public void setProductText(String productText) {
		ProductText = productText;
	}

	/**
	 * ProductPrice and Price are separate fields with independent setters; nothing here keeps them
	 * in step, so setting one leaves the other as it was.
	 */
	public String getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public String getProductStartTime() {
		return ProductStartTime;
	}

	/**
	 * Start and end times are plain strings, so no ordering between ProductStartTime and
	 * ProductOverTime is enforced.
	 */
	public void setProductStartTime(String productStartTime) {
		ProductStartTime = productStartTime;
	}

	public String getProductOverTime() {
		return ProductOverTime;
	}

	public void setProductOverTime(String productOverTime) {
		ProductOverTime = productOverTime;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(String isDelete) {
		IsDelete = isDelete;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getIsSale() {
		return IsSale;
	}

	public void setIsSale(String isSale) {
		IsSale = isSale;
	}

	public String getProductCategory() {
		return ProductCategory;
	}

	public void setProductCategory(String productCategory) {
		ProductCategory = productCategory;
	}

	public String getTeachingAddress() {
		return TeachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		TeachingAddress = teachingAddress;
	}

	public String getAppDrumbeatingPath() {
		return AppDrumbeatingPath;
	}

	public void setAppDrumbeatingPath(String appDrumbeatingPath) {
		AppDrumbeatingPath = appDrumbeatingPath;
	}

	public String getTeacherID() {
		return TeacherID;
	}

	public void setTeacherID(String teacherID) {
		TeacherID = teacherID;
	}

	public String getProductKind() {
		return ProductKind;
	}

	public void setProductKind(String productKind) {
		ProductKind = productKind;
	}

	


	
}
