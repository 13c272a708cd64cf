/*
 * Has no fields; the example posts one and catches the exception.
 */
package com.ralvedor.rpc.param.login;

public class LoginFromSsoParam {
}
