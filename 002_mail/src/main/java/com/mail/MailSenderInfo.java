/*
 * Holds the server host, login, password or authorization code, addresses, subject and text that
 * SimpleMailSender.sendEmail reads when it builds a session and a message. It is a plain mutable
 * bean: nothing is checked, and each field stays null until its setter is called.
 */
package com.mail;

/**
 * 邮件信息
 */
public class MailSenderInfo {

    // 发送邮件的服务器
    private String mailServiceHost;
    // 登陆账号
    private String userName;
    // 密码或授权码
    private String password;
    // 发件人地址
    private String fromAddress;
    // 收件人地址
    private String toAddress;
    // 主题
    private String subject;
    // 内容
    private String content;

    public String getMailServiceHost() {
        return mailServiceHost;
    }

    public void setMailServiceHost(String mailServiceHost) {
        this.mailServiceHost = mailServiceHost;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored as given; sendEmail passes it, with the user name, to the authenticator.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    /**
     * sendEmail wraps this in one InternetAddress and sets it as the only TO recipient.
     */
    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
