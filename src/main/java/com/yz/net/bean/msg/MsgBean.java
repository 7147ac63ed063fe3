/*
 * Holds one message: id, numeric type, title, body, time text, attachment text, extra text, and a
 * nested per-user part with the read flag. Each accessor only reads or writes its field, so
 * nothing here parses extra or files.
 */
package com.yz.net.bean.msg;

public class MsgBean {

    private long msgId;
    /**
     * A new object holds 0, which matches no type described here.
     */
    private int msgType;
    private String title;
    private String content;
    private String createTime; // display text as the server sends it
    /**
     * Attachments stay one string, and this class never splits them.
     */
    private String files;
    private String extra; // JSON text of a ModuleWork for msgType 2
    /**
     * Null until set, so reading getMsgUser().getIsRead() needs a null check first.
     */
    private MsgUserBean msgUser;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public MsgUserBean getMsgUser() {
        return msgUser;
    }

    public void setMsgUser(MsgUserBean msgUser) {
        this.msgUser = msgUser;
    }

    public static class MsgUserBean {

        /**
         * A new object holds 0, which is not the read value.
         */
        private int isRead; // 1 = read

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
