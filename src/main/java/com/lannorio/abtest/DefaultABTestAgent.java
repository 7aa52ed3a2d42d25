/*
 * Fallback agent that adds no behaviour to ABTestAgent's no-op methods.
 */
package com.lannorio.abtest;

public final class DefaultABTestAgent extends ABTestAgent {
}
