/*
 * Serializable holder for one command and its parameters: run mode, temperature, wind speed and
 * control mode. The setters store values as given, with no checks, and every field starts out
 * null.
 */
package com.zalbelix.biz.airkeeper.biz;

import com.zalbelix.biz.airkeeper.biz.constant.EnumCommand;
import com.zalbelix.biz.airkeeper.biz.constant.EnumControlMode;
import com.zalbelix.biz.airkeeper.biz.constant.EnumRunMode;
import com.zalbelix.biz.airkeeper.biz.constant.EnumWindSpeed;

import java.io.Serializable;

/**
 * Every field is an enum or an Integer, so the whole object can be serialized with default Java
 * serialization.
 */
public class CommandModel implements Serializable {
    //命令ID
    private EnumCommand command;

    //运行模式
    private EnumRunMode runMode;

    //温度
    private Integer temperature;

    //风速值
    private EnumWindSpeed windSpeed;

    //控制模式(内部是否切换)
    private EnumControlMode controlMode;

    /**
     * Returns null until setCommand is called.
     */
    public EnumCommand getCommand() {
        return command;
    }

    public void setCommand(EnumCommand command) {
        this.command = command;
    }

    public EnumRunMode getRunMode() {
        return runMode;
    }

    public void setRunMode(EnumRunMode runMode) {
        this.runMode = runMode;
    }

    public Integer getTemperature() {
        return temperature;
    }

    /**
     * Accepts null and any integer; no range is enforced here.
     */
    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public EnumWindSpeed getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(EnumWindSpeed windSpeed) {
        this.windSpeed = windSpeed;
    }

    public EnumControlMode getControlMode() {
        return controlMode;
    }

    public void setControlMode(EnumControlMode controlMode) {
        this.controlMode = controlMode;
    }
}
