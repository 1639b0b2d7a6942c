/*
 * Callback that PermissionUtil.requestPermissions runs once all four requested permissions are
 * granted.
 */
package com.evmebex.renthousesystem.permission;

public abstract class BasePermission {
    public abstract void initPermission();
}
