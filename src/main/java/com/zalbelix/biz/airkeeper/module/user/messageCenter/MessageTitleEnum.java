/*
 * Message categories, each pairing a display label with the title code carried by messages.
 */
package com.zalbelix.biz.airkeeper.module.user.messageCenter;

public enum MessageTitleEnum {
    FAMILY_INVITATION("家庭邀请","1"),
    COMMENT_REPLY("收到评论回复","2"),
    ENGINEERS_REPLY("收到工程师回复","3");

    String name;
    String code;

    MessageTitleEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
