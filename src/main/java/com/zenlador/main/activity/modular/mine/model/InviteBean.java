/*
 * Holds one response whose result object carries a share URL and two lists of share cards. Its
 * getter and setter pairs follow JavaBean naming, so a bean-based JSON mapper, such as the
 * fastjson used elsewhere in this package, can fill it by property name. ShareSysBean and
 * ShareCusBean have the same nine fields and accessors, but they are separate types, so one cannot
 * be passed where the other is expected.
 */
package com.zenlador.main.activity.modular.mine.model;

import java.util.List;

public class InviteBean {

    /**
     * Nested object holding the share data. It stays null until it is set, so callers read it
     * through getResult and should check for null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without an InviteBean, which a mapper needs to
     * build it on its own.
     */
    public static class ResultBean {

        /**
         * Share link as received, stored without any checks.
         */
        private String shareUrl;
        /**
         * Cards in the ShareSysBean form. The list stays null until it is set, and its order is
         * whatever the setter received.
         */
        private List<ShareSysBean> shareSys;
        /**
         * Cards in the ShareCusBean form, with the same null and ordering rules as shareSys.
         */
        private List<ShareCusBean> shareCus;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public List<ShareSysBean> getShareSys() {
            return shareSys;
        }

        public void setShareSys(List<ShareSysBean> shareSys) {
            this.shareSys = shareSys;
        }

        public List<ShareCusBean> getShareCus() {
            return shareCus;
        }

        public void setShareCus(List<ShareCusBean> shareCus) {
            this.shareCus = shareCus;
        }

        /**
         * One card in the shareSys list. cardorder is an int value kept per card; nothing in this
         * class sorts by it.
         */
        public static class ShareSysBean {

            private int id;
            private int cardorder;
            private String cardtext;
            private String cardimg;
            /**
             * Because the getter is named isIsuse, the bean property a mapper derives is "isuse".
             * Renaming the getter changes the key that is read and written.
             */
            private boolean isuse;
            /**
             * Exposed as property "isdelete" through isIsdelete, following the same naming rule as
             * isuse.
             */
            private boolean isdelete;
            /**
             * Creation time held as a long rather than an int, so values beyond the int range fit.
             */
            private long createdon;
            private int createdby;
            /**
             * Exposed as property "issys" through isIsiss... through isIssys.
             */
            private boolean issys;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCardorder() {
                return cardorder;
            }

            public void setCardorder(int cardorder) {
                this.cardorder = cardorder;
            }

            public String getCardtext() {
                return cardtext;
            }

            public void setCardtext(String cardtext) {
                this.cardtext = cardtext;
            }

            public String getCardimg() {
                return cardimg;
            }

            public void setCardimg(String cardimg) {
                this.cardimg = cardimg;
            }

            public boolean isIsuse() {
                return isuse;
            }

            public void setIsuse(boolean isuse) {
                this.isuse = isuse;
            }

            public boolean isIsdelete() {
                return isdelete;
            }

            public void setIsdelete(boolean isdelete) {
                this.isdelete = isdelete;
            }

            public long getCreatedon() {
                return createdon;
            }

            public void setCreatedon(long createdon) {
                this.createdon = createdon;
            }

            public int getCreatedby() {
                return createdby;
            }

            public void setCreatedby(int createdby) {
                this.createdby = createdby;
            }

            public boolean isIssys() {
                return issys;
            }

            public void setIssys(boolean issys) {
                this.issys = issys;
            }
        }

        /**
         * One card in the shareCus list. Its fields and accessor names match ShareSysBean, so both
         * map from the same keys.
         */
        public static class ShareCusBean {

            private int id;
            private int cardorder;
            private String cardtext;
            private String cardimg;
            private boolean isuse;
            private boolean isdelete;
            private long createdon;
            private int createdby;
            private boolean issys;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCardorder() {
                return cardorder;
            }

            public void setCardorder(int cardorder) {
                this.cardorder = cardorder;
            }

            public String getCardtext() {
                return cardtext;
            }

            public void setCardtext(String cardtext) {
                this.cardtext = cardtext;
            }

            public String getCardimg() {
                return cardimg;
            }

            public void setCardimg(String cardimg) {
                this.cardimg = cardimg;
            }

            public boolean isIsuse() {
                return isuse;
            }

            public void setIsuse(boolean isuse) {
                this.isuse = isuse;
            }

            public boolean isIsdelete() {
                return isdelete;
            }

            public void setIsdelete(boolean isdelete) {
                this.isdelete = isdelete;
            }

            public long getCreatedon() {
                return createdon;
            }

            public void setCreatedon(long createdon) {
                this.createdon = createdon;
            }

            public int getCreatedby() {
                return createdby;
            }

            public void setCreatedby(int createdby) {
                this.createdby = createdby;
            }

            public boolean isIssys() {
                return issys;
            }

            public void setIssys(boolean issys) {
                this.issys = issys;
            }
        }
    }
}
