/*
 * Holds one chat line as plain fields with getters and setters and no logic; the class itself
 * never reads msgtype or time.
 */
package me.android.sportsland.bean;

/**
 * A chat message as a chat screen shows it. time is milliseconds as a String; msgtype tells a
 * time notice (0) from a text message.
 */
public class MessageShow {
    private String dialogid;
    private String fromid;
    private String toid;
    private String username;
    private String userimg;
    private String content;
    /**
     * time is kept as a String, so sorting or date formatting needs it parsed to a long first.
     * Comparing the strings directly orders them wrongly when their lengths differ: "999" sorts
     * after "1000".
     */
    private String time;
    /**
     * msgtype defaults to 0, so a MessageShow built without a call to setMsgtype counts as a time
     * notice.
     */
    private int msgtype;

    public String getDialogid() {
        return dialogid;
    }

    public void setDialogid(String dialogid) {
        this.dialogid = dialogid;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }
}
