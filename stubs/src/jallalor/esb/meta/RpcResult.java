// Stand-in for the maker's jallalor.esb library: the reply envelope of the remote (Hessian) services.
// The Builder's fluent setters return the raw Builder, so chains such as
// newBuilder().setData(list).setStatus(..).build() convert (unchecked) to any RpcResult<X>, as the callers need.
package jallalor.esb.meta;

import java.io.Serializable;

public class RpcResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ResultStatus {
        SUCCESS, PARAM_ERROR, SERVER_ERROR
    }

    private ResultStatus status;
    private T data;
    private String msg;

    public RpcResult() {
    }

    public static <T> Builder<T> newBuilder() {
        return new Builder<T>();
    }

    public ResultStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RpcResult{status=" + status + ", data=" + data + ", msg=" + msg + "}";
    }

    @SuppressWarnings("rawtypes")
    public static class Builder<T> {
        private final RpcResult<T> result = new RpcResult<T>();

        public Builder() {
        }

        public Builder setStatus(ResultStatus status) {
            result.status = status;
            return this;
        }

        public Builder setData(T data) {
            result.data = data;
            return this;
        }

        public Builder setMsg(String msg) {
            result.msg = msg;
            return this;
        }

        public RpcResult build() {
            return result;
        }
    }
}
