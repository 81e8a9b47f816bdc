/*
 * Carries an int notify setting, selected LinkageDevice entries and ScenesBean data; Lombok
 * supplies its getters and setters.
 */
package com.zalbelix.biz.airkeeper.pojo;

import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActionInfo {
    private int enableNotify;
    List<LinkageDevice> selectDevice;
    List<ScenesBean> data;
}
