/*
 * The one accessor that lets the command, mode and speed enums hand out the code string used when
 * building a frame.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

public interface IFrameCode {
    String getCode();
}
