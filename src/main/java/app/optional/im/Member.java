package app.optional.im;

public class Member {
    public String alias;
    public String conversationId;
    public String secUid;
    public long uid;
    public long sortOrder;
    public int role;
    public int conversationType;
}
