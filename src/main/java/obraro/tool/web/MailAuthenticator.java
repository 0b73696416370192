/*
 * Supplies JavaMail with one fixed user name and password: each time a mail session asks for
 * credentials, the two stored strings are wrapped and returned.
 */
package obraro.tool.web;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailAuthenticator
		extends Authenticator {
	String user;
	String pw;

	public MailAuthenticator(String username, String password) {
		super();
		this.user = username;
		this.pw = password;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(this.user, this.pw);
	}

}
