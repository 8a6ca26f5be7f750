/*
 * Holds a list of phone contact entries and makes both the list and each entry Parcelable, so they
 * can be passed through Android Parcels. writeToParcel on the outer object delegates to
 * writeTypedList, which calls each entry's writeToParcel, and the Parcel constructors read the
 * data back through the CREATOR objects. Each entry's write and read sequences must list the same
 * fields in the same order, because a Parcel is read by position.
 */
package com.zenlador.main.activity.modular.university.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhonePersonBean implements Parcelable {


    /**
     * May be null; writeTypedList then writes a -1 length and createTypedArrayList returns null,
     * so null survives the round trip.
     */
    private List<PhoneAddressBookBean> PhoneAddressBook;

    public PhonePersonBean() {
    }

    public List<PhoneAddressBookBean> getPhoneAddressBook() {
        return PhoneAddressBook;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no entry holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.PhoneAddressBook);
    }

    protected PhonePersonBean(Parcel in) {
        // Rebuilds the list with the nested CREATOR, which has to match the type written in
        // writeToParcel.
        this.PhoneAddressBook = in.createTypedArrayList(PhoneAddressBookBean.CREATOR);
    }

    /**
     * Required by the Parcelable contract; createFromParcel calls the protected constructor that
     * reads the list.
     */
    public static final Creator<PhonePersonBean> CREATOR = new Creator<PhonePersonBean>() {
        @Override
        public PhonePersonBean createFromParcel(Parcel source) {
            return new PhonePersonBean(source);
        }

        @Override
        public PhonePersonBean[] newArray(int size) {
            return new PhonePersonBean[size];
        }
    };

    public void setPhoneAddressBook(List<PhoneAddressBookBean> PhoneAddressBook) {
        this.PhoneAddressBook = PhoneAddressBook;
    }

    public static class PhoneAddressBookBean implements Parcelable {

        private String Name;
        private String PhoneNum;
        private String job;
        private String FirstPinYin;
        private String HeadPic;
        private boolean istrue;
        private int contactId;
        private boolean nameboo;
        private boolean jobboo;
        private boolean mIsChangedNameEt;
        /**
         * Never written to or read from the parcel, so an entry rebuilt from a Parcel has photoId
         * null.
         */
        private Long photoId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public Long getPhotoId() {
            return photoId;
        }

        public void setPhotoId(Long photoId) {
            this.photoId = photoId;
        }

        public boolean ismIsChangedNameEt() {
            return mIsChangedNameEt;
        }

        public void setmIsChangedNameEt(boolean mIsChangedNameEt) {
            this.mIsChangedNameEt = mIsChangedNameEt;
        }

        public boolean isJobboo() {
            return jobboo;
        }

        public void setJobboo(boolean jobboo) {
            this.jobboo = jobboo;
        }

        public boolean isNameboo() {
            return nameboo;
        }

        public void setNameboo(boolean nameboo) {
            this.nameboo = nameboo;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getFirstPinYin() {
            return FirstPinYin;
        }

        public void setFirstPinYin(String firstPinYin) {
            FirstPinYin = firstPinYin;
        }

        public boolean istrue() {
            return istrue;
        }

        public void setIstrue(boolean istrue) {
            this.istrue = istrue;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public int getContactId() {
            return contactId;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public PhoneAddressBookBean() {
        }

        /**
         * Includes only Name, PhoneNum and job; the flags, pinyin, picture and IDs are left out.
         */
        @Override
        public String toString() {
            return "PhoneAddressBookBean{" +
                    "Name='" + Name + '\'' +
                    ", PhoneNum='" + PhoneNum + '\'' +
                    ", job='" + job + '\'' +
                    '}';
        }

        protected PhoneAddressBookBean(Parcel in) {
            // The read order is Name, PhoneNum, istrue, FirstPinYin, job, three flag bytes,
            // contactId, HeadPic, which mirrors writeToParcel exactly; moving or inserting a field
            // on one side only would shift every later read.
            this.Name = in.readString();
            this.PhoneNum = in.readString();
            // Booleans travel as single bytes: any nonzero byte reads back as true, matching the 1
            // or 0 written below.
            this.istrue = in.readByte() != 0;
            this.FirstPinYin = in.readString();
            this.job = in.readString();
            this.nameboo = in.readByte() != 0;
            this.jobboo = in.readByte() != 0;
            this.mIsChangedNameEt = in.readByte() != 0;
            this.contactId = in.readInt();
            this.HeadPic = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added to the entry must be written here and read in the constructor above
            // at the same position.
            dest.writeString(this.Name);
            dest.writeString(this.PhoneNum);
            dest.writeByte(this.istrue ? (byte) 1 : (byte) 0);
            dest.writeString(this.FirstPinYin);
            dest.writeString(this.job);
            dest.writeByte(this.nameboo ? (byte) 1 : (byte) 0);
            dest.writeByte(this.jobboo ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mIsChangedNameEt ? (byte) 1 : (byte) 0);
            dest.writeInt(this.contactId);
            dest.writeString(this.HeadPic);

        }

        /**
         * Sets only Name; the other strings stay null, the flags false, contactId 0 and photoId
         * null.
         */
        public PhoneAddressBookBean(String name) {
            Name = name;
        }

        /**
         * Used by createTypedArrayList in the outer class to build each entry from the parcel.
         */
        public static final Parcelable.Creator<PhoneAddressBookBean> CREATOR = new Parcelable.Creator<PhoneAddressBookBean>() {
            @Override
            public PhoneAddressBookBean createFromParcel(Parcel source) {
                return new PhoneAddressBookBean(source);
            }

            @Override
            public PhoneAddressBookBean[] newArray(int size) {
                return new PhoneAddressBookBean[size];
            }
        };
    }


}
