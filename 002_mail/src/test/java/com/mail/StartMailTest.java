package com.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class StartMailTest {

    // StartMail keeps these for the life of the JVM; the server's password decides whether the code is right.
    private static final String CODE = "auth-code";

    private GreenMail greenMail;

    private StartMail startMail(String serverPassword) {
        // A new server is created on each call, so each test uses its own server.
        greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.setUser("sender@qq.com", "sender@qq.com", serverPassword);
        greenMail.start();
        return StartMail.getStartMail("qq", "sender", CODE);
    }

    /**
     * greenMail is set only inside startMail, so each test has to call it first.
     */
    @After
    public void stopServer() {
        greenMail.stop();
    }

    @Test
    public void sendsPlainTextMail() throws Exception {
        assertTrue(startMail(CODE).sendMail("receiver", "主题", "你好"));

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("sender@qq.com", received[0].getFrom()[0].toString());
        assertEquals("receiver@qq.com", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("主题", received[0].getSubject());
        // Trimmed because the body may come back with a trailing line break.
        assertEquals("你好", received[0].getContent().toString().trim());
    }

    @Test(expected = AuthenticationFailedException.class)
    public void wrongCodeReachesCaller() throws Exception {
        startMail("another-code").sendMail("receiver", "主题", "你好");
    }
}
