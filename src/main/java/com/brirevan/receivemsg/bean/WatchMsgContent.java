/*
 * Mutable data holder for one message a watch reports: ids, the sending number, type, parsed and
 * raw text, the watch-side SN and a creation time. The fields are package-private, so classes in
 * this package may read them directly instead of through the accessors. ReceMsgNetModelConvert
 * copies every field except isCheck and isDelete into a DbWatchMsgContent, so those two flags live
 * only on this object and are not stored with the message.
 */
package com.brirevan.receivemsg.bean;

/**
 * <p>手表消息模型</p>
 */

public class WatchMsgContent
{

    /** 报文 ID */
    String id;
    
    /** 手表 ID */
    String watchId;
    
    /** 手机通信方式 */
    String plmn;
    
    /** 发送号码*/
    String sendNumber;
    
    /** 消息类型 */
    Integer type;
    
    /** 内容解析 */
    String analysis;
    
    /** 短信内容 */
    String smsContent;

    /** 手表sn */
    Integer watchSN;

    /** 创建时间 */
    Long createTime;

    /** 是否选中*/
    boolean isCheck;

    /** 是否删除 */
    boolean isDelete;
    
    public String getId()
    {
        return id;
    }

    
    public void setId(String id)
    {
        this.id = id;
    }

    
    public String getWatchId()
    {
        return watchId;
    }

    
    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
    }

    
    public String getPlmn()
    {
        return plmn;
    }

    
    public void setPlmn(String plmn)
    {
        this.plmn = plmn;
    }

    
    public String getSendNumber()
    {
        return sendNumber;
    }

    
    public void setSendNumber(String sendNumber)
    {
        this.sendNumber = sendNumber;
    }

    
    public Integer getType()
    {
        return type;
    }

    
    public void setType(Integer type)
    {
        this.type = type;
    }

    
    public String getAnalysis()
    {
        return analysis;
    }

    
    public void setAnalysis(String analysis)
    {
        this.analysis = analysis;
    }

    
    public String getSmsContent()
    {
        return smsContent;
    }

    
    public void setSmsContent(String smsContent)
    {
        this.smsContent = smsContent;
    }

    
    public Integer getWatchSN()
    {
        return watchSN;
    }

    
    public void setWatchSN(Integer watchSN)
    {
        this.watchSN = watchSN;
    }

    
    /**
     * The value is a boxed Long, so an absent time stays null; ReceiveWatchMsgDao sorts stored
     * copies of this value when it lists messages by creation time.
     */
    public Long getCreateTime()
    {
        return createTime;
    }

    
    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    
    /**
     * The accessors are named isCheck() and setIsCheck(), not a matching isX/setX pair, so code
     * that binds by property name must use these exact names; the same holds for isDelete() and
     * setIsDelete().
     */
    public boolean isCheck()
    {
        return isCheck;
    }

    
    public void setIsCheck(boolean isCheck)
    {
        this.isCheck = isCheck;
    }

    
    public boolean isDelete()
    {
        return isDelete;
    }

    
    public void setIsDelete(boolean isDelete)
    {
        this.isDelete = isDelete;
    }


    @Override
    public String toString()
    {
        // The raw SMS text and the sending number are included in full, so anything that logs this
        // string logs the message contents too.
        return "WatchMsgContent{"
                + "id='" + id + '\''
                + ", watchId='" + watchId + '\''
                + ", plmn='" + plmn + '\''
                + ", sendNumber='" + sendNumber + '\''
                + ", type=" + type
                + ", analysis='" + analysis + '\''
                + ", smsContent='" + smsContent + '\''
                + ", watchSN=" + watchSN
                + ", createTime=" + createTime
                + ", isCheck=" + isCheck
                + ", isDelete=" + isDelete
                + '}';
    }
}
