// Stand-in for the UG share SDK's execute listener (a type only).
package com.bytedance.ug.sdk.share.api.callback;

public interface IExecuteListener {
}
