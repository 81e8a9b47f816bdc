/*
 * Receives each stored device after process merges incoming data into it.
 */
package com.zalbelix.biz.airkeeper.biz;

import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public interface IEsdkCallBack  {

    void onMessageIn( RoomDevice dev);

}
