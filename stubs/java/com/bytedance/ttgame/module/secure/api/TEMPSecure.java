// Stands in for the project's own SecureService until issue 4 brings it into the build (delete this file and its services entry then).
package com.bytedance.ttgame.module.secure.api;
public class TEMPSecure implements ISecureService { public void reportNow(String s) { } }
