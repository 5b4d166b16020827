import com.mail.StartMail;

/**
 * 示例: 通过 StartMail 发送一封邮件
 * java -cp '002_mail/target/classes:002_mail/target/lib/*' 002_mail/Example.java <host> <from> <authorizationCode> <to> <subject> <text>
 */
public class Example {

    /**
     * Needs six arguments in the order shown above, or it throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        StartMail.getStartMail(args[0], args[1], args[2]).sendMail(args[3], args[4], args[5]);
    }
}
