/*
 * Reply envelope: a succ flag, a typed result, or error details.
 */
package com.ralvedor.shared;

public class RalvedorResponseBody<T> {
    public Boolean succ;
    public T result;
    public String errMsg;
    public String errRootCauseServiceName;
    public String errRootCauseSpanId;
}
