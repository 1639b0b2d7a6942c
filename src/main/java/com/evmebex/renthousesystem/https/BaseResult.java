package com.evmebex.renthousesystem.https;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

/**
 * The server's envelope {code, msg, data}, parsed by BeanRequest, with converters that turn
 * data into beans.
 */
public class BaseResult {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Null when data is null or does not parse as the bean.
     */
    public static <T> T getParse(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseObject(JSON.toJSONString(data), clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    public static <T> List<T> getParseList(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseArray(JSON.toJSONString(data), clazz);
        } catch (JSONException e) {
            return null;
        }
    }
}
