/*
 * Field-less marker event; it carries no data, only its type.
 */
package com.zalbelix.biz.airkeeper.event;

/**
 * Description : 成员同意事件
 */
public class MemberAgreeEvent {
    public MemberAgreeEvent() {
    }
}
