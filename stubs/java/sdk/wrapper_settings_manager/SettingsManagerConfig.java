// Stand-in for the settings library's manager configuration.
package sdk.wrapper_settings_manager;

import android.content.Context;

import java.util.concurrent.Executor;

public class SettingsManagerConfig {
    final Context context;
    final Executor executor;
    final SettingsProvider provider;

    private SettingsManagerConfig(Builder builder) {
        context = builder.context;
        executor = builder.executor;
        provider = builder.provider;
    }

    public static class Builder {
        private Context context;
        private Executor executor;
        private SettingsProvider provider;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder provider(SettingsProvider provider) {
            this.provider = provider;
            return this;
        }

        public SettingsManagerConfig build() {
            return new SettingsManagerConfig(this);
        }
    }
}
