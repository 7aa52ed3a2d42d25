/*
 * Fallback speech-recognition agent inheriting ASRAgent's log-only methods unchanged.
 */
package com.lannorio.voice;

public class DefaultASRAgent extends ASRAgent {
}
