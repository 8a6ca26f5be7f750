/*
 * Carries the same seven text fields as FenLeiBean and MyFenLeiBean through getters and setters
 * that store and return values unchanged; being Serializable, an instance can be written out and
 * restored whole.
 */
package com.zenlador.bean;

import java.io.Serializable;

public class YinPinBean  implements Serializable{
	String ID,Subject,AudioDate,Clicked,Duration,ImageURL,TeacherName;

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

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	/**
	 * AudioDate is a String, so comparing or sorting dates means parsing it in whatever format the
	 * source used.
	 */
	public String getAudioDate() {
		return AudioDate;
	}

	public void setAudioDate(String audioDate) {
		AudioDate = audioDate;
	}

	public String getClicked() {
		return Clicked;
	}

	public void setClicked(String clicked) {
		Clicked = clicked;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	
}
