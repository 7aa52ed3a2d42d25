package app.optional.voice;

/**
 * Builds an AudioPlayerConfig; setters return the builder for chaining.
 */
public abstract class AudioConfigBuilder {

    /**
     * set voice play listener
     */
    public abstract AudioConfigBuilder setAudioPlayListener(AudioPlayListener listener);
    /**
     * build play config, see -{@link AudioPlayerConfig}
     * @return configured AudioPlayerConfig
     */
    public abstract AudioPlayerConfig build();
}
