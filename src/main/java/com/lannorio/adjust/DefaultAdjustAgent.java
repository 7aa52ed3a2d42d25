/*
 * Package-private concrete agent that createInstance uses when no configured class works.
 */
package com.lannorio.adjust;

final class DefaultAdjustAgent extends AdjustAgent {
}
