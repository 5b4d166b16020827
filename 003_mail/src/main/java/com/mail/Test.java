/*
 * Sends one test message: sets host, credentials and sender, gives an HTML body that shows an
 * inline image through cid:img1, adds a recipient, registers the image file under id img1, then
 * calls send() and prints a notice only if no exception was thrown.
 */
package com.mail;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 *邮件测试
 */
public class Test {

	public static void main(String[] args) throws AddressException, MessagingException, IOException {
		SmtpClient client = new SmtpClient();
		client.setSmtpHost("smtp.qq.com"); // 使用的smtp服务器,*必须
		client.setAuthentication("username", "password"); // *必须
		client.setFrom("sender@mail.example");// 发送人邮箱 *必须
		client.setSubject("这是来自张三的测试邮件哦 用程序生成滴");// 发送邮件主题
		client.setBody("<a href='http://www.school.example/'>O(∩_∩)O~ 这是来自张三的测试邮件哦 用程序生成滴</a>"+// 发送内容
				"<img src=\"cid:img1\">");
		
		client.addTo("recipient@mail.example");// 收件人，可无
		// The id must match the cid: reference in the body for the image to appear inline.
		client.addImage("img1", "E:\\khyzxqbz.jpg");//图片内容，如果有
	
		client.send();// 执行发送操作
		
		System.out.print("operation success");
	}

}
