package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Answer to saving a comment; only the result code is read.
 */
public class SaveCommentBean extends HaierBaseResultBean {
}
