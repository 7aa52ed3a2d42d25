// Stands in for the engine's scan settings (video engine type, no members called).
package com.ss.android.medialib.qr;

public class ScanSettings {
}
