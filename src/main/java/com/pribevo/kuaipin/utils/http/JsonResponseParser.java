/*
 * An xUtils response parser that turns reply text into objects with fastjson. For a List result,
 * it reads the element class from the declared generic parameter and parses a JSON array; any
 * other type is parsed as a single object of resultClass. The before and after hooks do nothing.
 */
package com.pribevo.kuaipin.utils.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.util.ParameterizedTypeUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser<String> {
    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // json 解析, 使用fastjson
        if (resultClass == List.class) {
            // 解析List类型时按泛型参数的类型解析成列表
            Class<?> clazz = (Class<?>) ParameterizedTypeUtil.getParameterizedType(resultType, List.class, 0);
            // For example, a declared result of List<Item> parses the text as an array of Item.
            return JSON.parseArray(result, clazz);
        }
        return JSON.parseObject(result, resultClass);
    }
}
