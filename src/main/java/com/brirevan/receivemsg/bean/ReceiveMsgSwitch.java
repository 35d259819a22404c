/*
 * Plain data holder for one receive-message switch between a phone and a watch. It carries an id,
 * the phone and watch ids, the switch value and its SN, all boxed so any of them may be null.
 * ReceMsgNetModelConvert copies these fields one to one into a DbReceiveMsgSwitch for storage.
 */
package com.brirevan.receivemsg.bean;

/**
 * <p>收信开关模型</p>
 */

public class ReceiveMsgSwitch
{
    /** 报文ID */
    private String id;
    
    /** 手机ID */
    private String mobileId;
    
    /** 手表ID */
    private String watchId;
    
    /** 收信开关 */
    private Integer collectionNote;
    
    /** 收信开关 SN */
    private Integer collectionNoteSN;

    
    public String getId()
    {
        return id;
    }

    
    public void setId(String id)
    {
        this.id = id;
    }

    
    public String getMobileId()
    {
        return mobileId;
    }

    
    public void setMobileId(String mobileId)
    {
        this.mobileId = mobileId;
    }

    
    public String getWatchId()
    {
        return watchId;
    }

    
    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
    }

    
    public Integer getCollectionNote()
    {
        return collectionNote;
    }

    
    public void setCollectionNote(Integer collectionNote)
    {
        this.collectionNote = collectionNote;
    }

    
    public Integer getCollectionNoteSN()
    {
        return collectionNoteSN;
    }

    
    public void setCollectionNoteSN(Integer collectionNoteSN)
    {
        this.collectionNoteSN = collectionNoteSN;
    }


    @Override
    public String toString()
    {
        // Prints every field; null ids come out as 'null' inside quotes and null numbers as a bare
        // null, which only changes the log text.
        return "ReceiveMsgSwitch{"
                + "id='" + id + '\''
                + ", mobileId='" + mobileId + '\''
                + ", watchId='" + watchId + '\''
                + ", collectionNote=" + collectionNote
                + ", collectionNoteSN=" + collectionNoteSN
                + '}';
    }
}
