/*
 * Fallback agent that keeps all the base class's logging-only behaviour.
 */
package com.lannorio.oceanengine;

final class DefaultOceanEngineAgent extends OceanEngineAgent{
}
