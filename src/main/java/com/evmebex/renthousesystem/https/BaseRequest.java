/*
 * Single callback: every result, failure included, arrives as one string.
 */
package com.evmebex.renthousesystem.https;

import android.content.Context;

/**
 * @class describe 萃取请求基础类
 */

public abstract class BaseRequest {

    public abstract void baseOnSuccess(Context context, String r);



}
