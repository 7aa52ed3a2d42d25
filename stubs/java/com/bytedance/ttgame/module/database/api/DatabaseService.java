// Stands in for the vendor database module: one in-memory account table per process.
package com.bytedance.ttgame.module.database.api;

public class DatabaseService implements IDatabaseService {
    private static final UserInfoDao userInfoDao = new UserInfoDao();

    @Override
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
