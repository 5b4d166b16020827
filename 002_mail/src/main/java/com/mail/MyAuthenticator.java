/*
 * Supplies one stored account name and password to the mail session whenever it asks for login
 * credentials.
 */
package com.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 权限认证
 */
public class MyAuthenticator extends Authenticator {

    //账号
    String userName = null;

    //密码
    String password = null;

    public MyAuthenticator() {

    }


    public MyAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }


    /*
     *登陆邮箱
     */
    public PasswordAuthentication getPasswordAuthentication() {
        // A new credential object is built from the current fields on each call; the no-argument
        // constructor leaves both fields null.
        return new PasswordAuthentication(userName, password);
    }
}
