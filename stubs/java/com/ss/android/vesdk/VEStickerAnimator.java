// Stands in for the editor's sticker animator (video engine type, no members called).
package com.ss.android.vesdk;

public class VEStickerAnimator {
}
