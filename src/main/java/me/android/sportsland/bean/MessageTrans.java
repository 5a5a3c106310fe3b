package me.android.sportsland.bean;

/**
 * A chat message as sent: its sender's id, name and avatar, and the text.
 */
public class MessageTrans {
    private String fromid;
    private String name;
    private String img;
    private String msg;

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
