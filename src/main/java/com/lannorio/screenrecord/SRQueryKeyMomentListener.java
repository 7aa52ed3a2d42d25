/*
 * Single callback reporting whether a key moment exists for the queried video.
 */
package com.lannorio.screenrecord;

public interface SRQueryKeyMomentListener
{
    void onQueryResult(boolean keyMomentExist);
}
