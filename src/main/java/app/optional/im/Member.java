package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMMember;

/**
 * A member of a conversation in the store.
 */
public class Member extends IMMember {
}
