/*
 * Collects sender, recipients, subject, HTML body, inline images and file attachments through
 * setters, then send() builds one MIME message from that state and delivers it over an
 * authenticated SMTP connection. The message is a "mixed" multipart whose first part is a
 * "related" multipart holding the HTML text followed by each image, tagged with its content id so
 * the body can refer to it as cid:...; each added file follows as its own attachment part.
 * setSmtpHost, setAuthentication and setFrom should be called before send(), which reads them when
 * it sets up the session and connects. Recipients and images persist across calls; only the file
 * list is emptied once a message is assembled.
 */
package com.mail;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Sends HTML mail with inline images and attachments over SMTP.
 */
public class SmtpClient {

	private String _smtphost;
	private String _smtpuser;
	private String _smtppwd;
	private String _from;
	private String _subject;
	private String _body;

	private Session _session;
	/**
	 * Addresses are parsed when added, so a malformed one throws from addTo or addTos rather than
	 * from send().
	 */
	private Vector<InternetAddress> _toList = new Vector<InternetAddress>();
	private Vector<String> _fileList = new Vector<String>();
	/**
	 * Maps content id to image file path; adding the same id again replaces the earlier path.
	 */
	private Hashtable<String, String> _imageList = new Hashtable<String, String>();

	public void setFrom(String from) {
		this._from = from;
	}

	public void addTo(String to) throws AddressException {
		_toList.add(new InternetAddress(to));
	}

	public void addTos(String[] tos) throws AddressException {
		for (int i = 0; i < tos.length; i++) {
			_toList.add(new InternetAddress(tos[i]));
		}
	}

	public void setSmtpHost(String smtpHost) {
		_smtphost = smtpHost;
	}

	public void setBody(String body) {
		_body = body;
	}

	public void setSubject(String subject) {
		_subject = subject;
	}

	public void addFile(String filePath) {
		_fileList.add(filePath);
	}

	public void addFiles(String[] fileList) {
		for (int i = 0; i < fileList.length; i++) {
			_fileList.add(fileList[i]);
		}
	}

	public void addImage(String cid, String path) {
		_imageList.put(cid, path);
	}

	public void removeImage(String cid) {
		_imageList.remove(cid);
	}

	public void setAuthentication(String userName, String userPwd) {
		_smtpuser = userName;
		_smtppwd = userPwd;
	}

	/**
	 * Stores the session in _session because getTransport and send read it from there, so this
	 * must run before either uses it.
	 */
	private Session iniSession() {
		Properties props = new Properties();

		props.put("mail.smtp.host", _smtphost);
		props.put("mail.smtp.auth", "true");

		Session session = Session.getDefaultInstance(props);
		this._session = session;
		return session;
	}

	private Transport getTransport() throws MessagingException {
		Transport trans = _session.getTransport("smtp");
		trans.connect(_smtphost, _smtpuser, _smtppwd);
		return trans;
	}

	/**
	 * Prepare Destination Address
	 */
	private InternetAddress[] PrepareDestination() {
		// Copies the recipients in insertion order; with none added the array is empty.
		InternetAddress[] list = new InternetAddress[_toList.size()];
		for (int i = 0; i < _toList.size(); i++) {
			list[i] = _toList.get(i);
		}
		return list;
	}

	/**
	 * Sends the message to all recipients as BCC; attachments are cleared afterwards.
	 */
	public void send() throws AddressException, MessagingException, IOException {
		iniSession();

		Message msg = new MimeMessage(_session);
		msg.setFrom(new InternetAddress(_from));
		// Every recipient goes in BCC, so no recipient sees the other addresses.
		msg.setRecipients(Message.RecipientType.BCC, PrepareDestination());
		msg.setSubject(_subject);

		Multipart mp = new MimeMultipart("mixed");// This MultiPart object
													// consists of "mixed"
													// content parts
		// The text and its inline images go together in a "related" part, the first of mp.
		Multipart related = new MimeMultipart("related");

		BodyPart bp = new MimeBodyPart(); // This part is for the mail text

		bp.setContent(_body, "text/html;charset=utf-8");
		related.addBodyPart(bp);

		// Hashtable key order is unspecified, so images may follow the text in any order; the
		// Content-ID header, not position, links each image to the HTML.
		Iterator<String> imageIds = _imageList.keySet().iterator();
		// add the image to the body of the mail, with the content id contentID
		while (imageIds.hasNext()) {
			String cid = imageIds.next();
			String imagePath = _imageList.get(cid);
			MimeBodyPart imagePart = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(imagePath);
			imagePart.setDataHandler(new DataHandler(fds));
			imagePart.setFileName(new File(imagePath).getName());
			// Content ID definition
			imagePart.setHeader("Content-ID", "<" + cid + ">");
			imagePart.setDisposition(MimeBodyPart.INLINE);

			related.addBodyPart(imagePart);
		}
		BodyPart relatedPart = new MimeBodyPart();
		relatedPart.setContent(related);
		mp.addBodyPart(relatedPart);

		Enumeration<String> efile = _fileList.elements();
		while (efile.hasMoreElements()) {
			MimeBodyPart filepart = new MimeBodyPart();
			String fileName = efile.nextElement();
			FileDataSource fds = new FileDataSource(fileName);
			filepart.setDataHandler(new DataHandler(fds));
			// Encoding the file name as a UTF-8 encoded word keeps non-ASCII names readable in
			// mail clients.
			filepart.setFileName(MimeUtility.encodeWord(fds.getName(), "utf-8", null));
			mp.addBodyPart(filepart);
		}
		// Cleared before delivery, so the files are dropped even if sending later fails, while
		// recipients and images remain for the next send.
		_fileList.removeAllElements();
		msg.setContent(mp);
		msg.setSentDate(new Date());
		// saveChanges updates headers such as Content-Type from the assembled parts before the
		// message is sent.
		msg.saveChanges();

		Transport trans = getTransport();
		try {
			trans.sendMessage(msg, msg.getAllRecipients());
		} finally {
			// Closing in finally releases the connection even when sendMessage throws.
			trans.close();
		}
	}
}
