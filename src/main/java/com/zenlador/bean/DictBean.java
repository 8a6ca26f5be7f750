/*
 * Holds one dictionary entry. Only DictValue and Description can be read back; the ID, the owning
 * dictionary, the lock and delete flags and the creation fields have setters only.
 */
package com.zenlador.bean;

/**
 * One entry of a server dictionary (GetDictList): DictValue is the code the records carry,
 * Description the text shown for it.
 */
public class DictBean {
    /**
     * Every field, including the IsDelete and IsLock flags, is a String stored without parsing.
     */
    String ID, DictID, DictValue, Description, IsDelete, IsLock, CreatedOn, CreatedBy;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setDictID(String dictID) {
        DictID = dictID;
    }

    public String getDictValue() {
        return DictValue;
    }

    public void setDictValue(String dictValue) {
        DictValue = dictValue;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public void setIsLock(String isLock) {
        IsLock = isLock;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }
}
