/*
 * Mutable holder for one comment: the author's name, ID and picture, the comment text, a reply
 * text and a long creation value. Getters return the stored values as they are, and strings stay
 * null until set.
 */
package com.zenlador.main.activity.modular.classification.model;

public class KeChengCommentBean {

    private String UserName;
    private String CommentContent;
    private int UserID;
    /**
     * Held as a long and returned unchanged; the bean does no conversion, so any formatting
     * happens wherever the value is read.
     */
    private long CreatedOn;
    private String ReplyContent;

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * 头像地址
     */
    private String UserPic;

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long createdOn) {
        CreatedOn = createdOn;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }
}
