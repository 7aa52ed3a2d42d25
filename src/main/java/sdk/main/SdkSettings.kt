package sdk.main

/**
 * SDK settings; Config is the settings snapshot handed to the optional-module report.
 */
class SdkSettings {
    class Config
}
