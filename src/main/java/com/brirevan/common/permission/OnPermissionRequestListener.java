package com.brirevan.common.permission;

public interface OnPermissionRequestListener {
    /**
     * @param isGranted whether the user allowed the permission
     */
    void onGrantedResult(boolean isGranted);
}
