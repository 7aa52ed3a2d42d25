// Stand-in for the vendor SDK's init result: the names of the modules that the init started.
package com.bytedance.ttgame.rocketapi.callback;

import java.util.List;

public class InitResult {
    public final List<String> modules;

    public InitResult(List<String> modules) {
        this.modules = modules;
    }
}
