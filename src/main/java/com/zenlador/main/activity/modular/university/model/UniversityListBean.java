/*
 * Gives a list wrapper and its ResultBean entries the Android Parcelable form, so entries with
 * CUID, LastVisitedTime, CorpName, Logo and a selection flag can be passed in a Parcel and
 * rebuilt. Each ResultBean writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in one fixed order, and CREATOR is how Android reaches that constructor.
 */
package com.zenlador.main.activity.modular.university.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UniversityListBean implements Parcelable {

    private List<ResultBean> result;

    public UniversityListBean() {
    }

    protected UniversityListBean(Parcel in) {
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray builds an array of
     * nulls of the requested size.
     */
    public static final Creator<UniversityListBean> CREATOR = new Creator<UniversityListBean>() {
        @Override
        public UniversityListBean createFromParcel(Parcel in) {
            return new UniversityListBean(in);
        }

        @Override
        public UniversityListBean[] newArray(int size) {
            return new UniversityListBean[size];
        }
    };

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class ResultBean implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        private int CUID;
        private String LastVisitedTime;
        private String CorpName;
        private String Logo;
        /**
         * Public and also reachable through isSelected and setSelected; false by default and
         * carried through a Parcel as one byte.
         */
        public boolean isSelected = false;

        /**
         * Reads an int, three Strings, then a byte, the same order writeToParcel writes; changing
         * one order without the other shifts every later value.
         */
        protected ResultBean(Parcel in) {
            CUID = in.readInt();
            LastVisitedTime = in.readString();
            CorpName = in.readString();
            Logo = in.readString();
            // Any nonzero byte reads as true, and writeToParcel only writes 1 or 0.
            isSelected = in.readByte() != 0;
        }

        /**
         * Leaves CUID at 0, the Strings null and isSelected false.
         */
        public ResultBean() {
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        public int getCUID() {
            return CUID;
        }

        public void setCUID(int CUID) {
            this.CUID = CUID;
        }

        public String getLastVisitedTime() {
            return LastVisitedTime;
        }

        public void setLastVisitedTime(String LastVisitedTime) {
            this.LastVisitedTime = LastVisitedTime;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Returns the same static CREATOR instance, not a new one.
         */
        public static Creator<ResultBean> getCREATOR() {
            return CREATOR;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(CUID);
            dest.writeString(LastVisitedTime);
            dest.writeString(CorpName);
            dest.writeString(Logo);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }
}
