package com.ralvedor.shared;

/**
 * A failed response of another platform service, with the service and span where the failure began.
 */
public class RalvedorInnerServiceException extends RuntimeException {
    public String errRootCauseServiceName;
    public String errRootCauseSpanId;

    /**
     * Either field may be null; RestHelperExample prints both next to the message.
     */
    public RalvedorInnerServiceException(String errMsg, String errRootCauseServiceName, String errRootCauseSpanId) {
        super(errMsg);
        this.errRootCauseServiceName = errRootCauseServiceName;
        this.errRootCauseSpanId = errRootCauseSpanId;
    }
}
