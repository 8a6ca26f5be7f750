/*
 * Holds one course listing as twenty-four String fields, many sharing names with HX_Product, plus
 * counters, a teacher name and media fields. Each getter returns the stored text untouched and
 * each setter overwrites it with no check, so null, empty or non-numeric values come back exactly
 * as set. Being Serializable, an instance can be stored or passed whole.
 */
package com.zenlador.bean;

import java.io.Serializable;

public class KeChengBean implements Serializable{
	/**
	 * The four counters are Strings, so adding to one means parsing it, changing the number and
	 * setting the result back; for example Click "9" becomes "10" only if the caller does that
	 * round trip.
	 */
	String ID, ProductTitle, ProductType, ProductImage, Price, Discount,
			IsSale, ProductKind, ProductCategory, TeacherID, TeachingAddress,
			// 播放次数，购买次数，收藏次数，预约次数
			Click, Buy, Favorites, Subscribe,
			// 开课时间，老师姓名，课程亮点，是否需要收藏
			ProductStartTime, TeacherName, ProductText, ProductPrice,IsCol,
			// 时长，课程数量,封面视频
			Duration,ProductCount,DrumbeatingImage,IsVideo;

	/**
	 * IsVideo, like IsCol and IsSale, is held as text with no set of allowed values enforced here.
	 */
	public String getIsVideo() {
		return IsVideo;
	}

	public void setIsVideo(String isVideo) {
		IsVideo = isVideo;
	}

	public String getDrumbeatingImage() {
		return DrumbeatingImage;
	}

	public void setDrumbeatingImage(String drumbeatingImage) {
		DrumbeatingImage = drumbeatingImage;
	}

	public String getProductCount() {
		return ProductCount;
	}

	public void setProductCount(String productCount) {
		ProductCount = productCount;
	}

	/**
	 * Duration and ProductCount are also text; no unit or format is imposed, so callers get
	 * whatever the source supplied.
	 */
	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getIsCol() {
		return IsCol;
	}

	public void setIsCol(String isCol) {
		IsCol = isCol;
	}

	public String getProductText() {
		return ProductText;
	}

	public void setProductText(String productText) {
		ProductText = productText;
	}

	public String getProductStartTime() {
		return ProductStartTime;
	}

	public void setProductStartTime(String productStartTime) {
		ProductStartTime = productStartTime;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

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

	public String getProductKind() {
		return ProductKind;
	}

	public void setProductKind(String productKind) {
		ProductKind = productKind;
	}

	public String getProductCategory() {
		return ProductCategory;
	}

	public void setProductCategory(String productCategory) {
		ProductCategory = productCategory;
	}

	/**
	 * TeacherID and TeacherName are set separately, and nothing here ties one to the other, so
	 * they can disagree if only one is updated.
	 */
	public String getTeacherID() {
		return TeacherID;
	}

	public void setTeacherID(String teacherID) {
		TeacherID = teacherID;
	}

	public String getTeachingAddress() {
		return TeachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		TeachingAddress = teachingAddress;
	}

	public String getClick() {
		return Click;
	}

	public void setClick(String click) {
		Click = click;
	}

	public String getBuy() {
		return Buy;
	}

	public void setBuy(String buy) {
		Buy = buy;
	}

	public String getFavorites() {
		return Favorites;
	}

	public void setFavorites(String favorites) {
		Favorites = favorites;
	}

	public String getSubscribe() {
		return Subscribe;
	}

	public void setSubscribe(String subscribe) {
		Subscribe = subscribe;
	}

}
