/*
 * Fallback UGAgent that inherits every do-nothing method from its parent unchanged.
 */
package com.lannorio.ug;

public class DefaultUGAgent extends UGAgent{
}
