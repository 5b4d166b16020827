/*
 * Copies the sender settings and message text from StartMail's static fields into a
 * MailSenderInfo, then hands it to SimpleMailSender and returns its result.
 */
package com.mail;

public class MyMail {

    /*
     *发送简单邮件
     */
    protected Boolean send() throws Exception {

        //这个类主要是设置邮件
        MailSenderInfo mailInfo = new MailSenderInfo();
        // The host becomes the SMTP server name, so "example" gives "smtp.example.com".
        mailInfo.setMailServiceHost("smtp." + StartMail.host + ".com");
        mailInfo.setUserName(StartMail.from + "@" + StartMail.host + ".com");
        // The authorization code serves as the login password.
        mailInfo.setPassword(StartMail.authorizationCode);//您的邮箱密码
        mailInfo.setFromAddress(StartMail.from + "@" + StartMail.host + ".com");
        // The recipient name gets the same domain as the sender.
        mailInfo.setToAddress(StartMail.to + "@" + StartMail.host + ".com");
        mailInfo.setSubject(StartMail.subject);
        mailInfo.setContent(StartMail.mailTest);

        //这个类主要来发送邮件
        SimpleMailSender sms = new SimpleMailSender();
        return sms.sendEmail(mailInfo);//发送文体格式

    }
}
