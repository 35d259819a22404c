/*
 * Request body for handing a watch over to a new administrator. It holds three ids behind plain
 * accessors, and toString prints all of them for logs.
 */
package com.brirevan.watch.net.watch.bean.account;

/**
 * 更换管理员
 */
public class ChangeAdmin {

   /**
    * 手表ID
    */
   private String watchId;

   /**
    * 新管理员ID
    */
   private String adminId;

   /**
    * 新管理员ID
    */
   private String guardianId;


   public String getWatchId() {
      return watchId;
   }

   public void setWatchId(String watchId) {
      this.watchId = watchId;
   }

   public String getAdminId() {
      return adminId;
   }

   public void setAdminId(String adminId) {
      this.adminId = adminId;
   }

   /**
    * guardianId is kept apart from adminId. Both are sent exactly as set, with no check that
    * either one is present.
    */
   public String getGuardianId() {
      return guardianId;
   }

   public void setGuardianId(String guardianId) {
      this.guardianId = guardianId;
   }

   @Override
   public String toString() {
      return "ChangeAdmin{" +
              "watchId='" + watchId + '\'' +
              ", adminId='" + adminId + '\'' +
              ", guardianId='" + guardianId + '\'' +
              '}';
   }
}
