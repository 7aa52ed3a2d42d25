// Stands in for the engine's MV resource (video engine type, no members called).
package com.ss.android.ttve.model;

public class MVResourceBean {
}
