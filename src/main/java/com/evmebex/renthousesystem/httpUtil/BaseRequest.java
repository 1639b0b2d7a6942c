/*
 * Abstract callback pair: one method takes the raw response body with its activity, the other an
 * exception.
 */
package com.evmebex.renthousesystem.httpUtil;

import androidx.fragment.app.FragmentActivity;

/**
 * @class describe 萃取请求基础类
 */

public abstract class BaseRequest {

    public abstract void baseOnSucess(FragmentActivity activity, String r);
    public abstract void baseOnFaild(Exception e);

}
