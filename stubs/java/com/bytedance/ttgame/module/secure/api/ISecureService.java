// Stands in for the project's own ISecureService until issue 4 brings SecureService into the build (delete this file then).
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
    void reportNow(String scene);
}
