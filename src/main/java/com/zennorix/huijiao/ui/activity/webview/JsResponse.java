package com.zennorix.huijiao.ui.activity.webview;

/**
 * The answer a JS API handler sends back to the page: a result code (0 is success) and its data.
 * JsonUtil serialises it through its getters.
 */
public class JsResponse<T> {
    private final int code;
    private final T data;

    private JsResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> JsResponse<T> success(T data) {
        return new JsResponse<>(0, data);
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JsResponse)) return false;
        JsResponse<?> that = (JsResponse<?>) o;
        return code == that.code && (data == null ? that.data == null : data.equals(that.data));
    }

    @Override
    public int hashCode() {
        return 31 * code + (data != null ? data.hashCode() : 0);
    }
}
