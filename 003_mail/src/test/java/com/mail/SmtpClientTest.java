package com.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SmtpClientTest {

	private GreenMail greenMail;

	@Before
	public void startServer() {
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// These credentials match the ones passed to setAuthentication, so login succeeds.
		greenMail.setUser("username@qq.com", "username", "password");
		greenMail.start();
	}

	@After
	public void stopServer() {
		greenMail.stop();
	}

	// BCC recipients are not in the headers, so each one's mail is read from its own inbox.
	private MimeMessage inbox(String email) throws Exception {
		GreenMailUser user = greenMail.getUserManager().getUserByEmail(email);
		// Takes the first message in the inbox, which is correct here because each test sends each
		// recipient exactly one mail.
		return greenMail.getManagers().getImapHostManager().getInbox(user).getMessages().get(0).getMimeMessage();
	}

	@Test
	public void testProgramSendsHtmlWithInlineImage() throws Exception {
		// Test.main reads its image from this path, so the file must exist before it runs.
		File image = new File("E:\\khyzxqbz.jpg");
		// Only the structure and headers of the image part are checked, never its bytes.
		Files.write(image.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		try {
			com.mail.Test.main(new String[0]);
		} finally {
			// Deleted in finally so the file is removed even if main throws.
			image.delete();
		}

		assertEquals(1, greenMail.getReceivedMessages().length);
		MimeMessage received = inbox("recipient@mail.example");
		assertEquals("sender@mail.example", received.getFrom()[0].toString());
		// The HTML and its image sit together in a "related" part, the image inline.
		Multipart parts = (Multipart) ((Multipart) received.getContent()).getBodyPart(0).getContent();
		assertTrue(parts.getContentType().startsWith("multipart/related"));
		assertTrue(parts.getBodyPart(0).getContent().toString().contains("<img src=\"cid:img1\">"));
		BodyPart imagePart = parts.getBodyPart(1);
		assertEquals("<img1>", imagePart.getHeader("Content-ID")[0]);
		assertEquals(BodyPart.INLINE, imagePart.getDisposition());
	}

	@Test
	public void attachmentReachesEveryRecipientInBcc() throws Exception {
		File attachment = File.createTempFile("report", ".txt");
		Files.write(attachment.toPath(), "report body".getBytes());
		SmtpClient client = new SmtpClient();
		client.setSmtpHost("smtp.qq.com");
		client.setAuthentication("username", "password");
		client.setFrom("sender@mail.example");
		client.setSubject("report");
		client.setBody("<p>see file</p>");
		// Since the delivered mails have no To header, these addresses reach their recipients as
		// BCC.
		client.addTos(new String[] { "a@mail.example", "b@mail.example" });
		client.addFile(attachment.getPath());
		client.send();
		// Only the path is used after this point, so getName() below still works once the file is
		// gone.
		attachment.delete();

		// Two received messages, one in each recipient's inbox.
		assertEquals(2, greenMail.getReceivedMessages().length);
		for (String recipient : new String[] { "a@mail.example", "b@mail.example" }) {
			MimeMessage message = inbox(recipient);
			assertNull(message.getHeader("To"));
			// The HTML body is part 0, so the attachment is expected at index 1.
			BodyPart file = ((Multipart) message.getContent()).getBodyPart(1);
			assertEquals(attachment.getName(), file.getFileName());
			assertEquals("report body", file.getContent());
		}
	}
}
