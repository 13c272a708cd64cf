/*
 * Five public string fields, each null until a caller sets it.
 */
package com.ralvedor.rpc.param.login;

public class LoginParam {
    public String userCode;
    public String userPsd;
    public String valiCodeReqKey;
    public String valiCode;
    public String orgCode;
}
