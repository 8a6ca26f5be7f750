package com.zenlador.main.activity.modular.university.model;

import java.util.List;

/**
 * Companies a purchase can go to (cupay/getCUNames): "result" lists each company's ID and name.
 * The choice flag is local picker state and is not part of the response.
 */
public class CollogeBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int ID;
        private String CorpName;
        private transient boolean choice;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }
    }
}
