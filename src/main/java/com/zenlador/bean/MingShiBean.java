/*
 * Holds five text fields about a teacher listing through plain getters and setters with no checks.
 */
package com.zenlador.bean;

public class MingShiBean {

String TechaerName,DrumbeatingImage,ProductCount,IsCol,IsSub;

public String getIsCol() {
	return IsCol;
}

public void setIsCol(String isCol) {
	IsCol = isCol;
}

public String getIsSub() {
	return IsSub;
}

public void setIsSub(String isSub) {
	IsSub = isSub;
}

public String getDrumbeatingImage() {
	return DrumbeatingImage;
}

public void setDrumbeatingImage(String drumbeatingImage) {
	DrumbeatingImage = drumbeatingImage;
}

/**
 * TeacherID is declared at the end of the class; Java lets instance methods use a field declared
 * later, so its position does not matter.
 */
public String getTeacherID() {
	return TeacherID;
}

public void setTeacherID(String teacherID) {
	TeacherID = teacherID;
}

public String getTechaerName() {
	return TechaerName;
}

public void setTechaerName(String techaerName) {
	TechaerName = techaerName;
}

public String getProductCount() {
	return ProductCount;
}

public void setProductCount(String productCount) {
	ProductCount = productCount;
}

String TeacherID;


}
