// Stands in for the engine's scan (enigma) result (video engine type, no members called).
package com.ss.android.medialib.model;

public class EnigmaResult {
}
