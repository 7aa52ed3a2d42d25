// Stands in for the vendor cloud-control module; nothing here reads a cloud setting.
package com.bytedance.ttgame.module.cloud.api;

public class CloudService implements ICloudService {
}
