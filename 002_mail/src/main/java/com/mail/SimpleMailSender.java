/*
 * Builds a fresh mail session from a MailSenderInfo and sends one plain-text message through SMTP
 * with login.
 */
package com.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送简单邮件
 */
public class SimpleMailSender {

    /*
     *以文本格式发送邮件, 发送成功返回true
     */
    public Boolean sendEmail(MailSenderInfo mailInfo) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", mailInfo.getMailServiceHost());
        // Without this flag the session would not log in, and the authenticator's credentials
        // would go unused.
        props.put("mail.smtp.auth", "true");

        //登陆邮件服务器的认证
        MyAuthenticator authenticator = new MyAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
        // getInstance makes a new session on each call, so the host and credentials of one call
        // never carry over to the next.
        Session session = Session.getInstance(props, authenticator);

        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
        message.setSubject(mailInfo.getSubject());
        message.setSentDate(new Date());
        message.setText(mailInfo.getContent());

        Transport.send(message);
        // Transport.send throws when sending fails, so this method returns true or throws; it
        // never returns false.
        return true;
    }
}
