/*
 * Groups the IM module's int, long and string codes into nested interfaces so each set has its own
 * namespace. The sets include result codes, conversation and message types, send states, member
 * roles, and content and extension keys. Two static methods translate outside codes into these
 * sets: server check codes into block status, and token service errors into GenericResultCode.
 */
package com.bytedance.ttgame.module.im.api;

public class IMConstants {
    /**
     * SUCCESS is 0 and every failure is negative; mapTokenError yields only ILLEGAL_PARAMETERS,
     * -1004 to -1007, or OTHER_ERROR from this set.
     */
    public interface GenericResultCode {
        int SUCCESS = 0;
        int CONVERSATION_NOT_FOUND = -1001;     // 会话不在，根据 server_cid 到本地 con 不存在
        int MESSAGE_NOT_FOUND = -1002;          // 消息不在，根据 client_seq 到本地 msg 不存在
        int ILLEGAL_PARAMETERS = -1003;         // 非法参数

        int OTHER_ERROR = -9999;                // 其他错误

        int ACCESS_TOKEN_INVALID = -1004;
        int ACCESS_TOKEN_EXPIRED = -1005;
        int SDK_OPEN_ID_INVALID = -1006;
        int TOKEN_SERVER_ERROR = -1007;
        int ALREADY_LOGIN = -1008;
        int LOGIN_IN_PROGRESS = -1009;
        int ALREADY_REQUESTING = -1010; //正在刷新/上下次拉取
    }

    public interface ConversationType {
        int GROUP = 2;      // 群组会话
        int SINGLE = 1;     // 单聊会话
        int LIVE = 3;
        int BROADCAST = 4;
    }

    /**
     * Type numbers are not consecutive: text and image sit in the 10000 range, voice and emoticon
     * from 20000.
     */
    public interface MsgType {
        int TEXT = 10001;        // 文本
        int IMAGE = 10003;       // 图片
        int VOICE = 20000;       // 语音
        int EMOTICON = 20001;    // 贴图
    }

    public interface MsgSendStatus {
        int PENDING = 0;    // 发送
        int SENDING = 1;    // 发送中
        int SUCCESS = 2;    // 发送成功
        int FAIL = 3;       // 发送失败
        int NORMAL = 5;    // 接收
    }

    public interface MsgInitMode {
        int LATEST = 0;         // 数据库最新消息
        int FIRST_UNREAD = 1;   // 第一条未读 右下角显示第一条未读消息 [加载，顶部显示分割线]
    }

    public interface MsgListUpdateReason {
        int OTHER = 0;              // 其他、设置会话已读
        int HISTORY = 1;              // 加载历史
        int NEW = 2;                  // 新消息到来/发出
        int LOADNEW = 3;                  // 加载最新
        int DELETE = 4;                  // 消息删除
        int INIT = 5;                // 会话初始化
    }

    /**
     * Small positive codes, unlike GenericResultCode, and the same name can differ between the
     * sets: CONVERSATION_NOT_FOUND is 3 here but -1001 there.
     */
    public interface MsgOpResultCode {
        int SUCCESS = 0;
        int DB_ERROR = 1;
        int INVALID_PARAM = 2;
        int CONVERSATION_NOT_FOUND = 3;
        int MSG_IS_SENDING = 4;
        int USER_NOT_IN_CONVERSATION = 101;
        int CHECK_CONVERSATION_NOT_PASS = 102;
        int CHECK_MSG_NOT_PASS = 103;
        int CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE = 104;
        int CHECK_MSG_USER_HAS_BEEN_BLOCKED = 105;
        int OTHER_ERROR = 999;
    }

    public interface UserActionType {
        int ENTER_CONVERSATION = 0;    // 进会话
        int EXIT_CONVERSATION = 1;    // 出会话
    }

    /**
     * Values 1 to 3 are the results checkCodeToBlockStatus can produce besides NONE.
     */
    public interface MsgBlockListStatus {
        int NONE = 0;           // 没有关系
        int YOU_BLOCK_OTHER = 1;    // 你拉黑了对方
        int OTHER_BLOCK_YOU = 2;    // 对方拉黑了你
        int BLOCK_EACH_OTHER = 3;   // 相互拉黑
    }

    public interface MemberRole {
        int NORMAL = 0;         // 普通成员
        int OWNER = 1;          // 群主
        int ADMIN = 2;          // 管理员
        int VISITOR = 3;        // 访客
        int SYSTEM = 4;         // 系统角色
    }

    public interface MsgContentKey {
        String TEXT = "text";

        String IMG_WIDTH = "GMImageWidth";
        String IMG_HEIGHT = "GMImageHeight";

        String VOICE_ID = "GMVoiceID";
        String VOICE_DURATION = "GMVoiceDuration";
    }

    /**
     * Each key is a string with the same fixed prefix, used for message extension maps rather than
     * as numeric codes.
     */
    public interface MsgExtKey {
        String SHARK_MESSAGE_TYPE = "a:im_shark_msg_type";  //频道分类，参照public定义
        String SHARK_SERVER_ID = "a:im_shark_server_id";  //发送消息用户账号的区服id
        String SHARK_SENDER_ROLE_ID = "a:im_shark_sender_role_id";  //发送消息用户的角色id
        String SHARK_SENDER_OPEN_ID = "a:im_shark_sender_open_id";  //发送消息用户的openid
        String SHARK_RECEIVER_ROLE_ID = "a:im_shark_recv_role_id";  //接收消息用户的角色id
        String SHARK_RECEIVER_OPEN_ID = "a:im_shark_recv_open_id";  //接收消息用户的openid
        String SHARK_LANGUAGE_CODE = "a:im_shark_language_code";  //频道语言code
        String SHARK_REGION_ISO = "a:im_shark_region_iso";  //用户所在城市iso
    }

    /**
     * Values are numeric strings, so they are compared as strings rather than parsed.
     */
    public interface SharkMsgType {
        String SHARK_MSG_TYPE_BROADCAST = "201";
        String SHARK_MSG_TYPE_GROUP = "202";
        String SHARK_MSG_TYPE_SINGLE = "203";
    }

    /**
     * Check codes are longs; -1 to -3 are block results that checkCodeToBlockStatus turns into
     * MsgBlockListStatus 1 to 3.
     */
    public interface CheckCode {
        long SELF_VISIBLE = -4001;
        long REJECT = -4005;
        long YOU_BLOCK_OTHER = -1;
        long OTHER_BLOCK_YOU = -2;
        long BLOCK_EACH_OTHER = -3;
    }

    public interface MemberUpdateReason {
        /**
         * Consecutive values 1 to 4 written in hex; REMOVE (3) equals UPDATE | ADD as bits, so the
         * reasons are distinct only as whole values.
         */
        int UPDATE = 0x01;
        int ADD = 0x02;
        int REMOVE = 0x03;
        int REFRESH = 0x04;
    }

    /**
     * Compares the long code against each block code in turn. For example, -2 returns
     * OTHER_BLOCK_YOU (2), while SELF_VISIBLE (-4001), REJECT (-4005) or any other value falls
     * through to NONE (0).
     */
    public static int checkCodeToBlockStatus(long checkCode) {
        if (checkCode == CheckCode.YOU_BLOCK_OTHER) return MsgBlockListStatus.YOU_BLOCK_OTHER;
        if (checkCode == CheckCode.OTHER_BLOCK_YOU) return MsgBlockListStatus.OTHER_BLOCK_YOU;
        if (checkCode == CheckCode.BLOCK_EACH_OTHER) return MsgBlockListStatus.BLOCK_EACH_OTHER;
        return MsgBlockListStatus.NONE;
    }

    // 将token服务的错误码映射为GenericResultCode
    public static int mapTokenError(int errCode) {
        // Raw token codes are matched by literal value, and a number can change meaning across the
        // mapping: raw -1001 becomes ILLEGAL_PARAMETERS, which is -1003. Raw -1003 becomes
        // ACCESS_TOKEN_EXPIRED (-1005).
        if (errCode == -1001) {
            return GenericResultCode.ILLEGAL_PARAMETERS;
        } else if (errCode == -1002) {
            return GenericResultCode.ACCESS_TOKEN_INVALID;
        } else if (errCode == -1003) {
            return GenericResultCode.ACCESS_TOKEN_EXPIRED;
        } else if (errCode == -2016) {
            return GenericResultCode.SDK_OPEN_ID_INVALID;
        } else if (errCode == -5000) {
            return GenericResultCode.TOKEN_SERVER_ERROR;
        }
        // Any unlisted code, including 0, becomes OTHER_ERROR (-9999).
        return GenericResultCode.OTHER_ERROR;
    }
}
