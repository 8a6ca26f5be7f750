package com.zenlador.bean;

/**
 * Every field starts null and is package-private, so other classes in com.zenlador.bean can set them
 * without the setters.
 */
public class Banner {
String cpid;
String cpurl;
String cptitle;
String img_url;
public String getCpid() {
	return cpid;
}
public void setCpid(String cpid) {
	this.cpid = cpid;
}
public String getCpurl() {
	return cpurl;
}
public void setCpurl(String cpurl) {
	this.cpurl = cpurl;
}
public String getCptitle() {
	return cptitle;
}
public void setCptitle(String cptitle) {
	this.cptitle = cptitle;
}
public String getImg_url() {
	return img_url;
}
public void setImg_url(String img_url) {
	this.img_url = img_url;
}

}
