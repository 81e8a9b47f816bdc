/*
 * Empty serializable type with no fields or behavior; instances carry only their class.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.io.Serializable;

public class HtError implements Serializable
{
}
