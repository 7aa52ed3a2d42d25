/*
 * Empty subclass that createInstance falls back to; it inherits RateAgent's no-op hooks.
 */
package com.lannorio.rate;

final class DefaultRateAgent extends RateAgent
{

}
