/*
 * Single-method contract for types that set up their permissions through initPermission.
 */
package com.evmebex.renthousesystem.global;

public interface PermissionSet {
    void initPermission();
}
