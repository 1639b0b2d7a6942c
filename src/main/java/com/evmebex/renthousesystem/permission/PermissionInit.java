/*
 * Forwards a permission request to PermissionUtil.requestPermissions, and defines two int
 * constants that a caller passes as its count argument.
 */
package com.evmebex.renthousesystem.permission;

import androidx.fragment.app.FragmentActivity;

public class PermissionInit {
    /**
     * 取消（不有权限）
     */
    public static final int POSI_NO = 0;

    /**
     * 确定（有权限）
     */
    public static final int POSI_YES = 1;
    public static void  getPermission(FragmentActivity aty,boolean myIsTrue,int count,BasePermission basePermission){
        PermissionUtil.requestPermissions(aty,myIsTrue,count,basePermission);
    }
}
