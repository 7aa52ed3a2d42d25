// Stands in for the engine's MV info (video engine type, no members called).
package com.ss.android.ttve.model;

public class MVInfoBean {
}
