/*
 * Location result callback; the string may be null, as the annotation allows.
 */
package com.lannorio.location;

import androidx.annotation.Nullable;

public interface LocationListener {
    void OnLocationFinish(boolean isFinish, @Nullable String locationString);
}
