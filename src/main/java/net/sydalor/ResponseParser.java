package net.sydalor;

import java.io.IOException;

import okhttp3.Response;

/**
 * 响应解析器
 */
public interface ResponseParser<T> {

    /**
     * 解析
     * @param res 响应
     */
    public T parse(final Response res) throws IOException;

}
