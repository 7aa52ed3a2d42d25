/*
 * Package-private fallback voice agent using VoiceAgent's log-only methods without overrides.
 */
package com.lannorio.voice;

final class DefaultVoiceAgent extends VoiceAgent {
}
