/*
 * Has no fields or methods; its instances hold nothing.
 */
package com.ralvedor.rpc.param.login;

public class LoginFrom3rdPartyParam {
}
