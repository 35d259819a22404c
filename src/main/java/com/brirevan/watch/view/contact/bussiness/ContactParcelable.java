/*
 * Holds one contact's fields as a Parcelable so the contact can be written to and rebuilt from an
 * Android Parcel. All 30 fields are nullable. The 19 Strings go through writeString and
 * readString, and the 11 Integers go through writeValue and readValue, which tag each value so
 * that null survives the round trip. writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same order. CREATOR is the entry point Android uses to rebuild single
 * instances and arrays. Getters and setters only read and assign their field, with no checks.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨进程联系人bean
 * 用于跨进程传输
 */
public class ContactParcelable implements Parcelable {

    /**
     * The numeric fields are boxed Integers, so "not set" (null) stays distinct from 0 after
     * parcelling.
     */
    private Integer id;
    private String watchId;
    private String mobileId;
    private String salutation;
    private String longNumber;
    private String shortNumber;
    private String shortNumberId;
    private Integer contactType;
    private String numberId;
    private Integer status;
    private Integer index;
    private String contactId;
    private String mobileWatchId;
    private Integer mobileWatchType;
    /**
     * The friend* fields are separate strings from the contact's own numbers and ids; each one is
     * parcelled in its own fixed slot.
     */
    private String friendServerId;
    private String friendWatchNumber;
    private String friendShortNumber;
    private String friendWatchId;
    private String friendName;
    private String friendOriginalName;
    private Integer remarkFriendName;
    private String friendBindNumber;
    /**
     * The two hide flags are Integers rather than booleans, so any int value, or null, is carried
     * through unchanged.
     */
    private Integer longNumberIsHide;
    private Integer shortNumberIsHide;
    private String friendIcon;
    private String customIcon;
    /**
     * isFrequent is a String, not a boolean; it is parcelled with writeString like the other text
     * fields.
     */
    private String isFrequent;
    private Integer autoCall;
    private Integer role;
    /**
     * sortSn is the last field written and read; any new field must be added at the same position
     * in both writeToParcel and the Parcel constructor.
     */
    private Integer sortSn;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public Integer getMobileWatchType() {
        return mobileWatchType;
    }

    public void setMobileWatchType(Integer mobileWatchType) {
        this.mobileWatchType = mobileWatchType;
    }

    public String getFriendServerId() {
        return friendServerId;
    }

    public void setFriendServerId(String friendServerId) {
        this.friendServerId = friendServerId;
    }

    public String getFriendWatchNumber() {
        return friendWatchNumber;
    }

    public void setFriendWatchNumber(String friendWatchNumber) {
        this.friendWatchNumber = friendWatchNumber;
    }

    public String getFriendShortNumber() {
        return friendShortNumber;
    }

    public void setFriendShortNumber(String friendShortNumber) {
        this.friendShortNumber = friendShortNumber;
    }

    public String getFriendWatchId() {
        return friendWatchId;
    }

    public void setFriendWatchId(String friendWatchId) {
        this.friendWatchId = friendWatchId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendOriginalName() {
        return friendOriginalName;
    }

    public void setFriendOriginalName(String friendOriginalName) {
        this.friendOriginalName = friendOriginalName;
    }

    public Integer getRemarkFriendName() {
        return remarkFriendName;
    }

    public void setRemarkFriendName(Integer remarkFriendName) {
        this.remarkFriendName = remarkFriendName;
    }

    public String getFriendBindNumber() {
        return friendBindNumber;
    }

    public void setFriendBindNumber(String friendBindNumber) {
        this.friendBindNumber = friendBindNumber;
    }

    public Integer getLongNumberIsHide() {
        return longNumberIsHide;
    }

    public void setLongNumberIsHide(Integer longNumberIsHide) {
        this.longNumberIsHide = longNumberIsHide;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getSortSn() {
        return sortSn;
    }

    public void setSortSn(Integer sortSn) {
        this.sortSn = sortSn;
    }

    @Override
    public String toString() {
        // Numbers are printed bare and strings in single quotes. A null string therefore shows as
        // watchId='null' and a null number as status=null.
        return "ContactParcelable{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salutation='" + salutation + '\'' +
                ", longNumber='" + longNumber + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", shortNumberId='" + shortNumberId + '\'' +
                ", contactType=" + contactType +
                ", numberId='" + numberId + '\'' +
                ", status=" + status +
                ", index=" + index +
                ", contactId='" + contactId + '\'' +
                ", mobileWatchId='" + mobileWatchId + '\'' +
                ", mobileWatchType=" + mobileWatchType +
                ", friendServerId='" + friendServerId + '\'' +
                ", friendWatchNumber='" + friendWatchNumber + '\'' +
                ", friendShortNumber='" + friendShortNumber + '\'' +
                ", friendWatchId='" + friendWatchId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", friendOriginalName='" + friendOriginalName + '\'' +
                ", remarkFriendName=" + remarkFriendName +
                ", friendBindNumber='" + friendBindNumber + '\'' +
                ", longNumberIsHide=" + longNumberIsHide +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", friendIcon='" + friendIcon + '\'' +
                ", customIcon='" + customIcon + '\'' +
                ", isFrequent='" + isFrequent + '\'' +
                ", autoCall=" + autoCall +
                ", role=" + role +
                ", sortSn=" + sortSn +
                '}';
    }

    /**
     * Indicates the content of the Parcel.
     *
     * @return An integer, which is a combination of the Parcel constants
     */
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor; every field is a String or an Integer.
        return 0;
    }

    /**
     * Writes the Parcel contents to parcel.
     *
     * @param parcel The Parcel which will contain the object.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Integers use writeValue, which writes a type tag before the value, so a null id is read
        // back as null instead of failing as writeInt would on unboxing.
        parcel.writeValue(id);
        // writeString stores null as a marker that readString turns back into null.
        parcel.writeString(watchId);
        parcel.writeString(mobileId);
        parcel.writeString(salutation);
        parcel.writeString(longNumber);
        parcel.writeString(shortNumber);
        parcel.writeString(shortNumberId);
        // The order of writes is the wire format: contactType sits between shortNumberId and
        // numberId here and must sit in the same place in the constructor.
        parcel.writeValue(contactType);
        parcel.writeString(numberId);
        parcel.writeValue(status);
        parcel.writeValue(index);
        parcel.writeString(contactId);
        parcel.writeString(mobileWatchId);
        // mobileWatchType is written directly after mobileWatchId, as the constructor expects.
        parcel.writeValue(mobileWatchType);
        parcel.writeString(friendServerId);
        parcel.writeString(friendWatchNumber);
        parcel.writeString(friendShortNumber);
        parcel.writeString(friendWatchId);
        parcel.writeString(friendName);
        parcel.writeString(friendOriginalName);
        parcel.writeValue(remarkFriendName);
        parcel.writeString(friendBindNumber);
        parcel.writeValue(longNumberIsHide);
        parcel.writeValue(shortNumberIsHide);
        parcel.writeString(friendIcon);
        parcel.writeString(customIcon);
        parcel.writeString(isFrequent);
        parcel.writeValue(autoCall);
        parcel.writeValue(role);
        // The flags argument i is not used; every field is written the same way whatever the flags
        // are.
        parcel.writeValue(sortSn);
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public ContactParcelable() {
    }

    /**
     * Reached through CREATOR; it reads the fields in the same order writeToParcel wrote them.
     */
    protected ContactParcelable(Parcel in) {
        // readValue returns Object, so each Integer slot is cast back; a slot written as null
        // comes back as null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.watchId = in.readString();
        this.mobileId = in.readString();
        this.salutation = in.readString();
        this.longNumber = in.readString();
        this.shortNumber = in.readString();
        this.shortNumberId = in.readString();
        // If the read order slips by one slot, a String slot would be read with readValue and the
        // data would no longer line up.
        this.contactType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numberId = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contactId = in.readString();
        this.mobileWatchId = in.readString();
        this.mobileWatchType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.friendServerId = in.readString();
        this.friendWatchNumber = in.readString();
        this.friendShortNumber = in.readString();
        this.friendWatchId = in.readString();
        this.friendName = in.readString();
        this.friendOriginalName = in.readString();
        // remarkFriendName is an Integer, so it is read with readValue even though its neighbours
        // are Strings.
        this.remarkFriendName = (Integer) in.readValue(Integer.class.getClassLoader());
        this.friendBindNumber = in.readString();
        this.longNumberIsHide = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shortNumberIsHide = (Integer) in.readValue(Integer.class.getClassLoader());
        this.friendIcon = in.readString();
        this.customIcon = in.readString();
        this.isFrequent = in.readString();
        this.autoCall = (Integer) in.readValue(Integer.class.getClassLoader());
        this.role = (Integer) in.readValue(Integer.class.getClassLoader());
        // The last read matches the last write (sortSn), which keeps the Parcel position in step
        // for any data that follows this object.
        this.sortSn = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used to regenerate your object. All Parcelables must have a CREATOR
     * that implements these two methods
     */
    public static final Parcelable.Creator<ContactParcelable> CREATOR =
            new Parcelable.Creator<ContactParcelable>() {
                @Override
                public ContactParcelable createFromParcel(Parcel parcel) {
                    // Delegates to the Parcel constructor, which consumes exactly the fields
                    // written by writeToParcel.
                    return new ContactParcelable(parcel);
                }

                @Override
                public ContactParcelable[] newArray(int i) {
                    // Returns an array of i null slots for the framework to fill.
                    return new ContactParcelable[i];
                }
            };

}
