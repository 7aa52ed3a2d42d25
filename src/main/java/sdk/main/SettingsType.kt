/*
 * Marks a settings provider as SDK-level (1) or app-level (2).
 */
package sdk.main

enum class SettingsType(val type: Int) {

    SDK(1), APP(2)

}
