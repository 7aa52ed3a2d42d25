// Stand-in for Adjust's attribution.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
}
