package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's liveness actions: the ones the app asks for.
 */
public enum LivenessTypeEnum {
    Eye
}
