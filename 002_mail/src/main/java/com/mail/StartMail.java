/*
 * Keeps one sender configuration in static fields and sends messages through MyMail, which reads
 * those fields. getStartMail sets host, sender and code; each sendMail then stores the recipient,
 * subject and body before triggering the send.
 */
package com.mail;

public class StartMail {
    // 要进行操作的邮箱类型
    public static String host;
    // 收件方
    public static String to;
    // 发件方
    public static String from;
    // 发件方密码
    public static String authorizationCode;
    // 主题
    public static String subject;
    // 内容
    public static String mailTest;
    // 次数
    public static int no = 1;

    private static StartMail startMail;

    /**
     * Only the first call's arguments are stored; later calls return the same instance and ignore
     * their arguments.
     */
    public static StartMail getStartMail(String host, String from, String authorizationCode) {
        if (startMail == null) {
            startMail = new StartMail(host, from, authorizationCode);
        }
        return startMail;
    }

    private StartMail(String host, String from, String authorizationCode) {
        StartMail.host = host;
        StartMail.from = from;
        StartMail.authorizationCode = authorizationCode;
    }

    public Boolean sendMail(String to, String subject, String mailTest) throws Exception {
        // These must be set before MyMail.send runs, since it reads the static fields directly.
        StartMail.to = to;
        StartMail.subject = subject;
        StartMail.mailTest = mailTest;
        MyMail myMail = new MyMail();
        Boolean send = myMail.send();
        // The result is printed to standard output before it is returned.
        System.out.println(send);
        return send;
    }
}
