package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

/**
 * IM v2 会话，消息等情况的监听
 * 简单封装的类，使用者可以继承此类，覆写关心的情况，而不需要实现所有方法
 */
public interface IIMSimpleConversationObserver {
    /**
     * 会话有新增，删除，内容更新等情况
     * 即当前只要有会话情况（除了移除会话），就会调用本接口通知，
     *
     * @deprecated 提供更详细的方式{@link #onConversationListChange(List,List)}，相同的位置不要同时实现
     */
    @Deprecated
    default void onConversationListChange() {

    }

    /**
     * <p>会话列表相关的更新，新增，删除，内容刷新等，ID列表按照最终排序序号排列 </p>
     * <p>- 更新的时候，即两个列表中数据一样，表示这些会话内容有更新</p>
     * <p>- 新增的时候，则先回调新增的，然后回调更新的（此时更新的与前面回调的新增重叠）</p>
     * <p>- 删除的时候，会在没更新，新增之前回调</p>
     * <p>- 客户端数据更新的过程中，多次通知的情况下，可能添加的时候，都到最底部了，而实际上最后，会移动到顶部</p>
     * <p>- 客户端数据更新的过程中，多次通知的情况下，所有的更新都在一起，本地会多次刷新列表，此过程中，不建议对数据进行操作（如果非要能操作，需要根据实际情况操作））</p>
     *
     * @param inserted 本次新增的列表
     * @param updated  本次更新列表
     */
    default void onConversationListChange(List<String> inserted, List<String> updated) {

    }

    /**
     * 特定会话内容有新增，更新（不包含删除）情况，
     * 此方法在{@link #onConversationListChange()}之前执行
     *
     * @param conversationId 会话号
     */
    void onConversationUpdate(String conversationId);

    /**
     * <p>特定会话内容的单独回调，与{@link #onConversationUpdate(String)}方法类似</p>
     * <p>提供了更新的类型，方便调用方筛选处理</p>
     * <ul>
     * <li>仅更新会话扩展字段时不会触发</li>
     * <li>客户端数据更新的过程中，多次通知的情况下，所有的更新都在一起，本地会多次刷新列表，此过程中，不建议对数据进行操作（如果非要能操作，需要根据实际情况操作））</li>
     * </ul>
     *
     * @param conversationId 指定更新的会话ID号
     * @param updateType     0表示初次添加，1表示更新内容，2表示更新成员，4表示更新成员上线状态
     *                       后续可能会有其他类型，需要进行适当的组合
     *
     * @see #onMemberUpdate(String, int)
     */
    default void onConversationUpdate(String conversationId, int updateType) {
    }

    /**
     * 特定会话的成员情况更新
     *
     * @param conversationId 会话号
     */
    void onMemberUpdate(String conversationId);

    /**
     * <p>特定会话成员情况更新，相关的参数说明类似{@link #onConversationUpdate(String, int)}</p>
     *
     * @param conversationId 指定更新成员的会话ID号
     * @param memberUpdateType  0表示添加，1表示更新，4表示上线状态更新
     *                       后续可能会有其他类型，需要进行适当的组合
     */
    default void onMemberUpdate(String conversationId, int memberUpdateType) {}


}
