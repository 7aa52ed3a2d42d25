// Stands in for the vendor billing module's configuration.
package com.bytedance.ttgame.module.pay.api;

public class PayConfig {
}
