/*
 * Wraps a CommandEntity with the device's data source and product id. build fills the command
 * through CommandEntity.convert, while buildSensorEntity makes a reduced command that holds only
 * id and reportHz.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.io.Serializable;

public class CommandPackEntity implements Serializable {
    private String dataSource;
    private String productId;
    private CommandEntity command;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CommandEntity getCommand() {
        return command;
    }

    public void setCommand(CommandEntity command) {
        this.command = command;
    }

    /**
     * Copies dataSource and productId and leaves every command field to convert, so the
     * type-specific rules there apply here too.
     */
    public static CommandPackEntity build(DeviceInfo deviceInfo) {
        CommandPackEntity commandPackEntity = new CommandPackEntity();
        commandPackEntity.setDataSource(deviceInfo.getDataSource());
        commandPackEntity.setProductId(deviceInfo.getProductId());
        commandPackEntity.setCommand(CommandEntity.convert(deviceInfo));
        return commandPackEntity;
    }

    /**
     * Sets no productId, and the command carries only id and reportHz. Every other command field
     * is null, and getTemperature reads 0.
     */
    public static CommandPackEntity buildSensorEntity(DeviceInfo deviceInfo){
        CommandPackEntity commandPackEntity = new CommandPackEntity();
        commandPackEntity.setDataSource(deviceInfo.getDataSource());
        CommandEntity commandEntity = new CommandEntity();
        commandEntity.setId(deviceInfo.getDeviceId());
        commandEntity.setReportHz(deviceInfo.getReportHz());
        commandPackEntity.setCommand(commandEntity);
        return commandPackEntity;
    }
}
