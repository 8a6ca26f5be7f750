/*
 * Pairs two text values, jifen and data, behind plain getters and setters.
 */
package com.zenlador.bean;

public class QianDaoBean {
	String jifen,data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	

}
