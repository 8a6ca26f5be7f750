/*
 * Holds one order record with customer, product and amount fields. It is plain fields with
 * accessors and no logic. Every field is lowercase except productRecommend, whose accessors come
 * first, and the derived property names match the field names.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyOrderBean {

    /**
     * Customer id and name, kept apart from the product fields below.
     */
    private int cuid;
    private int ordernum;
    private String cuname;
    private int productid;
    /**
     * Order id kept as a string, separate from the int id and ordernum.
     */
    private String localorderid;
    private String productpic;
    private int studynum;
    /**
     * producttotal, ordertotal and discounttotal are whole ints, and nothing here computes one
     * from the others.
     */
    private int producttotal;
    /**
     * Creation time as a long.
     */
    private long createdon;
    private int ordertotal;
    /**
     * producttype, productformat and producttag are plain ints, and this class gives no meaning to
     * their values.
     */
    private int producttype;
    private int productformat;
    private String producttitle;
    private int producttag;
    private int discounttotal;
    private int id;
    private String productdesc;
    /**
     * Recommendation text, whose camel-case name derives the property "productRecommend".
     */
    private String productRecommend;


    public String getProductRecommend() {
        return productRecommend;
    }

    public void setProductRecommend(String productRecommend) {
        this.productRecommend = productRecommend;
    }

    public int getCuid() {
        return cuid;
    }

    public void setCuid(int cuid) {
        this.cuid = cuid;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getCuname() {
        return cuname;
    }

    public void setCuname(String cuname) {
        this.cuname = cuname;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getLocalorderid() {
        return localorderid;
    }

    public void setLocalorderid(String localorderid) {
        this.localorderid = localorderid;
    }

    public String getProductpic() {
        return productpic;
    }

    public void setProductpic(String productpic) {
        this.productpic = productpic;
    }

    public int getStudynum() {
        return studynum;
    }

    public void setStudynum(int studynum) {
        this.studynum = studynum;
    }

    public int getProducttotal() {
        return producttotal;
    }

    public void setProducttotal(int producttotal) {
        this.producttotal = producttotal;
    }

    public long getCreatedon() {
        return createdon;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    public int getOrdertotal() {
        return ordertotal;
    }

    public void setOrdertotal(int ordertotal) {
        this.ordertotal = ordertotal;
    }

    public int getProducttype() {
        return producttype;
    }

    public void setProducttype(int producttype) {
        this.producttype = producttype;
    }

    public int getProductformat() {
        return productformat;
    }

    public void setProductformat(int productformat) {
        this.productformat = productformat;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public int getProducttag() {
        return producttag;
    }

    public void setProducttag(int producttag) {
        this.producttag = producttag;
    }

    public int getDiscounttotal() {
        return discounttotal;
    }

    public void setDiscounttotal(int discounttotal) {
        this.discounttotal = discounttotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }
}
