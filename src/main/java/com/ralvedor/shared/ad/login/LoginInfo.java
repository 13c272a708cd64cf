/*
 * Serializable login record; the debug tests fill id, userId, userCode and userName.
 */
package com.ralvedor.shared.ad.login;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    public String id;
    public String userId;
    public String userCode;
    public String userName;
    public String sessionId;
}
