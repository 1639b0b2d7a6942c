package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's liveness results: the ones the app tells apart.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
