// Stands in for the vendor database module's account table, kept in memory.
package com.bytedance.ttgame.module.database.api;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
    private final List<UserInfoData> rows = new ArrayList<>();

    /** Latest login first; a user logged in again replaces the older row. */
    public synchronized void saveAccount(UserInfoData info) {
        rows.removeIf(row -> row.userId == info.userId);
        rows.add(0, info);
    }

    public synchronized List<UserInfoData> getHistoryAccountByThread() {
        return new ArrayList<>(rows);
    }

    public synchronized UserInfoData getAccount(long userId) {
        for (UserInfoData row : rows) {
            if (row.userId == userId) {
                return row;
            }
        }
        return null;
    }

    public synchronized int deleteAccount(UserInfoData info) {
        return rows.removeIf(row -> row.userId == info.userId) ? 1 : 0;
    }
}
