/*
 * Holds one teacher record as eleven String fields behind getters and setters that store and
 * return values unchanged, so a field never set reads as null. No field is validated or parsed,
 * including IsLock, State and Rank.
 */
package com.zenlador.bean;

public class TeacherBean {
	String ID, TeacherName, Synopsis, Honor, DrumbeatingImage, DrumbeatingVideo,
			CreatedOn, IsLock, Rank, State, Reason;

	public String getID() {
		return ID;
	}

	/**
	 * The bare assignment works because iD and ID differ in case, which Java treats as different
	 * names.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getSynopsis() {
		return Synopsis;
	}

	public void setSynopsis(String synopsis) {
		Synopsis = synopsis;
	}

	public String getHonor() {
		return Honor;
	}

	public void setHonor(String honor) {
		Honor = honor;
	}

	public String getDrumbeatingImage() {
		return DrumbeatingImage;
	}

	public void setDrumbeatingImage(String drumbeatingImage) {
		DrumbeatingImage = drumbeatingImage;
	}

	public String getDrumbeatingVideo() {
		return DrumbeatingVideo;
	}

	public void setDrumbeatingVideo(String drumbeatingVideo) {
		DrumbeatingVideo = drumbeatingVideo;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getIsLock() {
		return IsLock;
	}

	public void setIsLock(String isLock) {
		IsLock = isLock;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	/**
	 * State and Reason are separate fields set independently; nothing here requires a Reason when
	 * State changes or clears it when State changes back.
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

}
